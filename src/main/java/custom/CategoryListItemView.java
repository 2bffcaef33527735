/*
 * The constructor inflates categorylist_item into this frame, finds its three views and sets one
 * click listener that reads the category field at click time. After setCategory rebinds the row, a
 * click therefore reports the new category. The listener arrives later through setListener, as the
 * categories adapter does after construction. setCategory fills the title through
 * LayoutDirectionHelper and the count through a format string, then starts a Picasso load of the
 * icon into a LogoTarget.
 */
package custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.greenshpits.RLive.R;
import com.squareup.picasso.Picasso;

import helpers.LayoutDirectionHelper;

import il.co.calteto.rlive.models.Category;

import images.LogoTarget;

/**
 * A category row: icon, localized title and the number of stations. A click reports the
 * category's id to the listener.
 */
public class CategoryListItemView extends FrameLayout {

    private final ImageView logoView;
    private final TextView titleView;
    private final TextView countView;
    private Listener listener;
    private Category category;

    public CategoryListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.categorylist_item, this, true);
        logoView = findViewById(R.id.logo);
        titleView = findViewById(R.id.title);
        countView = findViewById(R.id.count);
        setOnClickListener(v -> {
            // A click before both the listener and a category are set does nothing.
            if (listener != null && category != null) {
                listener.onCategoryClick(category.getId());
            }
        });
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCategory(Category category) {
        this.category = category;
        titleView.setText(LayoutDirectionHelper.formatCategoryName(category));
        countView.setText(getContext().getString(R.string.stations_count_s_, category.getCount()));
        // TextUtils.isEmpty is true for null as well, so no request starts without an icon.
        if (!TextUtils.isEmpty(category.getIcon())) {
            LogoTarget target = new LogoTarget(logoView);
            Picasso.get().load(category.getIcon()).into(target);
            // Picasso holds targets weakly; the tag keeps this one until it loads.
            logoView.setTag(target);
        }
    }

    public interface Listener {
        void onCategoryClick(int categoryId);
    }
}
