/*
 * Compact now-playing bar that mirrors the sticky PlaybackState posted on EventBus. It inflates
 * its layout into itself, binds its views with ButterKnife, and receives events only while
 * attached to a window. Each state update sets the play or pause icon and click handler, the
 * equalizer animation, the station name and logo, and then shows or hides the whole panel. Every
 * visibility change goes to an optional listener. A LayoutDirectionEvent re-applies the last
 * sticky state.
 */
package il.co.calteto.rlive.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.codes.LongEncoder;

import app.playback.PlaybackController;

import com.greenshpits.RLive.R;
import com.google.android.exoplayer2.Player;
import com.squareup.picasso.Picasso;

import events.LayoutDirectionEvent;
import events.PlaybackState;

import helpers.LayoutDirectionHelper;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import images.LogoTarget;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NowPlayingPanel extends FrameLayout {

    OnVisibilityChangeListener visibilityListener;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.play)
    ImageView mPlayBtn;
    @BindView(R.id.station)
    TextView mStation;
    @BindView(R.id.vumeter)
    VuMeterView mEqualizer;

    public NowPlayingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The cast assumes the service named by the encoded constant yields a LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(LongEncoder.encode(-9078818104599843090L));
        inflater.inflate(R.layout.player_panel, this, true);
        // Binding must follow inflation, because the @BindView ids are looked up among the
        // children just inflated under this view.
        ButterKnife.bind(this);
    }

    private static void onPauseClick(View v) {
        PlaybackController.pause();
        AnalyticsCore.INSTANCE.trackPauseClicked(AnalyticsScreen.NOW_PLAYING_PANEL);
    }

    private static void onPlayClick(View v) {
        PlaybackController.play();
        AnalyticsCore.INSTANCE.trackPlayClicked(AnalyticsScreen.NOW_PLAYING_PANEL);
    }

    private void updateState(PlaybackState state) {
        // Null arrives from the layout-direction path when no sticky PlaybackState has been posted
        // yet, and the panel is then left as is.
        if(state == null) {
            return;
        }
        // State 3 hides the panel and skips every other update, so the button, equalizer and texts
        // keep their last values.
        if(state.getState() == 3) {
            setVisibility(GONE);
            return;
        }
        // State 1 shows a pause icon wired to pause, and any other state except 3 shows play. The
        // click listener is replaced on each update, so only the latest handler is active.
        if(state.getState() == 1) {
            mPlayBtn.setImageResource(R.drawable.smallpause);
            mPlayBtn.setOnClickListener(v -> onPauseClick(v));
        } else {
            mPlayBtn.setImageResource(R.drawable.smallplay);
            mPlayBtn.setOnClickListener(v -> onPlayClick(v));
        }
        // The equalizer animates only when getState() is 1 and getMode() is STATE_READY. Once shown, it
        // stays visible but paused in every other case.
        if(state.getState() == 1 && state.getMode() == Player.STATE_READY) {
            mEqualizer.resume(true);
            mEqualizer.setVisibility(VISIBLE);
        } else {
            mEqualizer.pause();
        }
        // getStation() is used without a null check, so any state other than 3 must carry a
        // station.
        mStation.setText(LayoutDirectionHelper.formatStationName(state.getStation()));
        Picasso.get().load(state.getStation().getPicture()).into(new LogoTarget(mLogo));
        // This goes through the setVisibility override below, so the listener hears VISIBLE after
        // each update that does not hide the panel.
        setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers any existing sticky PlaybackState to the sticky subscriber at once,
        // so a newly attached panel shows the current state immediately.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before detach stops events from updating a view that is no longer on
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutDirectionEvent event) {
        PlaybackState state = EventBus.getDefault().getStickyEvent(PlaybackState.class);
        updateState(state);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibilityListener != null) {
            // Reports getVisibility() after the super call, which is the value actually applied.
            visibilityListener.onVisibilityChanged(getVisibility());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackState event) {
        updateState(event);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }
}
