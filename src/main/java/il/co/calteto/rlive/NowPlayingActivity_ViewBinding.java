/*
 * Binds the views of the now-playing layout to fields of a NowPlayingActivity and connects eight
 * clickable views to its handler methods, following Butter Knife's Unbinder contract. The
 * constructor looks up each view once in the source hierarchy, casts it to the field's type, and
 * keeps the clickable views in its own fields. unbind reverses this: it nulls the activity's view
 * fields and detaches every click listener. Construct once per inflated hierarchy and call unbind
 * at most once; a second call throws.
 */
package il.co.calteto.rlive;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import il.co.calteto.rlive.widget.ScrimFrameLayout;

public class NowPlayingActivity_ViewBinding implements Unbinder {
    /**
     * The activity receiving the views; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private NowPlayingActivity target;
    /**
     * These eight references exist only so unbind can detach the click listeners; nothing else
     * reads them.
     */
    private View heartView;
    private View timerView;
    private View forwardView;
    private View backwardView;
    private View collapseView;
    private View shareView;
    private View volumeOnView;
    private View volumeOffView;

    /**
     * Required lookups fail immediately when the id is missing or the view has the wrong type, and
     * the quoted description names the field or method in the error. A layout change therefore
     * breaks at bind time rather than with a later null.
     */
    @UiThread
    public NowPlayingActivity_ViewBinding(final NowPlayingActivity target, View source) {
        this.target = target;
        View view;

        target.mLogo = Utils.findRequiredViewAsType(source, R.id.station_logo, "field 'mLogo'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mTitle'", TextView.class);
        // One lookup serves both the field and the click handler, so the stored field and the
        // listener are on the same view instance.
        view = Utils.findRequiredView(source, R.id.heart, "field 'mHeart' and method 'onHeartClick'");
        target.mHeart = Utils.castView(view, R.id.heart, "field 'mHeart'", ImageView.class);
        this.heartView = view;
        // A debouncing listener stops a rapid double tap from calling onHeartClick twice; the same
        // holds for every listener below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeartClick(v);
            }
        });
        target.mCastBtn = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mCastBtn'", MediaRouteButton.class);
        view = Utils.findRequiredView(source, R.id.timer, "field 'mTimer' and method 'onTimerClicked'");
        target.mTimer = Utils.castView(view, R.id.timer, "field 'mTimer'", ImageView.class);
        this.timerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onTimerClicked takes no argument, so the clicked view is dropped here, unlike
                // the other handlers.
                target.onTimerClicked();
            }
        });
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlayBtn'", ImageView.class);
        target.mVolumeBar = Utils.findRequiredViewAsType(source, R.id.volumebar, "field 'mVolumeBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.forward, "field 'mForwardBtn' and method 'onForwardClick'");
        target.mForwardBtn = Utils.castView(view, R.id.forward, "field 'mForwardBtn'", ImageView.class);
        this.forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForwardClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backward, "field 'mBackwardBtn' and method 'onBackwardClick'");
        target.mBackwardBtn = Utils.castView(view, R.id.backward, "field 'mBackwardBtn'", ImageView.class);
        this.backwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackwardClick(v);
            }
        });
        target.mStateLabel = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateLabel'", TextView.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.scrimLayout = Utils.findRequiredViewAsType(source, R.id.scrimLayout, "field 'scrimLayout'", ScrimFrameLayout.class);
        target.mMainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
        // Optional lookups leave the field null when the layout has no such id, so the activity
        // must null-check these five fields before use.
        target.mMainScrollView = Utils.findOptionalViewAsType(source, R.id.main_scrollview, "field 'mMainScrollView'", ScrollView.class);
        target.mRelatedStationsTitle = Utils.findOptionalViewAsType(source, R.id.suggest_stations_title, "field 'mRelatedStationsTitle'", TextView.class);
        target.mRelatedStationsList = Utils.findOptionalViewAsType(source, R.id.suggest_stations_list, "field 'mRelatedStationsList'", RecyclerView.class);
        target.mRelatedPodcastsTitle = Utils.findOptionalViewAsType(source, R.id.suggest_podcasts_title, "field 'mRelatedPodcastsTitle'", TextView.class);
        target.mRelatedPodcastsList = Utils.findOptionalViewAsType(source, R.id.suggest_podcasts_list, "field 'mRelatedPodcastsList'", RecyclerView.class);
        // Uses findViewById directly, so there is no type check and no failure when the id is
        // absent; the field is simply null then.
        target.mPlayerContainer = source.findViewById(R.id.player_container);
        // Collapse, share and the two volume views are bound only for clicks and have no field on
        // the activity.
        view = Utils.findRequiredView(source, R.id.collapse, "method 'onCollapseClick'");
        this.collapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollapseClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onShareClick'");
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.volumeon, "method 'onVolumeOnClick'");
        this.volumeOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVolumeOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.volumeoff, "method 'onVolumeOffClick'");
        this.volumeOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVolumeOffClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local and cleared before anything else, so a second call
        // hits the null check and throws instead of clearing twice.
        NowPlayingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references into the view hierarchy once it is no
        // longer bound.
        target.mLogo = null;
        target.mTitle = null;
        target.mHeart = null;
        target.mCastBtn = null;
        target.mTimer = null;
        target.mPlayBtn = null;
        target.mVolumeBar = null;
        target.mForwardBtn = null;
        target.mBackwardBtn = null;
        target.mStateLabel = null;
        target.flipper = null;
        target.scrimLayout = null;
        target.mMainContainer = null;
        target.mMainScrollView = null;
        target.mRelatedStationsTitle = null;
        target.mRelatedStationsList = null;
        target.mRelatedPodcastsTitle = null;
        target.mRelatedPodcastsList = null;
        target.mPlayerContainer = null;

        // Each anonymous listener holds the activity through the captured target, so removing the
        // listeners keeps the views from holding the activity.
        heartView.setOnClickListener(null);
        heartView = null;
        timerView.setOnClickListener(null);
        timerView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        backwardView.setOnClickListener(null);
        backwardView = null;
        collapseView.setOnClickListener(null);
        collapseView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        volumeOnView.setOnClickListener(null);
        volumeOnView = null;
        volumeOffView.setOnClickListener(null);
        volumeOffView = null;
    }
}
