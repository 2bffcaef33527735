/*
 * The constructor inflates suggest_stations_list_item into this frame and keeps the listener for
 * the view's lifetime; the click listener reads the station field at click time. setStationContent
 * rebinds the same view. It cancels the Picasso load still attached to the logo's tag, clears the
 * image, then starts a load for the new picture.
 */
package custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.greenshpits.RLive.R;
import com.squareup.picasso.Picasso;

import helpers.LayoutDirectionHelper;

import il.co.calteto.rlive.models.Station;

import images.LogoTarget;

/**
 * A station tile: logo and name. A click reports the station to the listener.
 */
public class ListItemViewStation extends FrameLayout {

    private final Listener listener;
    private final ImageView logoView;
    private final TextView titleView;
    private Station station;

    public ListItemViewStation(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.suggest_stations_list_item, this, true);
        logoView = findViewById(R.id.logo);
        titleView = findViewById(R.id.title);
        setOnClickListener(v -> {
            // A click before the first station is bound does nothing.
            if (this.listener != null && station != null) {
                this.listener.onStationSelected(station);
            }
        });
    }

    public void setStationContent(@NonNull Station station) {
        this.station = station;
        titleView.setText(LayoutDirectionHelper.formatStationName(station));
        if (logoView.getTag() instanceof LogoTarget) {
            // Without the cancel, a late load of the previous station's logo could land on this
            // tile after rebinding; clearing keeps a station with no picture from showing the old
            // one.
            Picasso.get().cancelRequest((LogoTarget) logoView.getTag());
        }
        logoView.setImageDrawable(null);
        if (!TextUtils.isEmpty(station.getPicture())) {
            LogoTarget target = new LogoTarget(logoView);
            Picasso.get().load(station.getPicture()).into(target);
            // Picasso holds targets weakly; the tag keeps this one until it loads.
            logoView.setTag(target);
        }
    }

    public interface Listener {
        void onStationSelected(@NonNull Station station);
    }
}
