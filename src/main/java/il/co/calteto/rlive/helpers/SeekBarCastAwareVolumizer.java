/*
 * Binds a SeekBar to the volume of whichever output is active. The constructor registers the
 * object as the bar's listener and as a lifecycle observer. ON_START begins watching system
 * settings and refreshes, and ON_STOP stops watching. User drags and the mute and max helpers go
 * through applyVolume, and refresh reads the volume back into the bar. Every call asks for the
 * cast session afresh, so a switch between cast and local output shows at the next refresh or
 * change.
 */
package il.co.calteto.rlive.helpers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.cast.framework.CastSession;

/**
 * Keeps a SeekBar on the music stream's volume, or on the cast session's volume while casting.
 * It follows outside volume changes while the lifecycle is started.
 */
public class SeekBarCastAwareVolumizer implements LifecycleEventObserver, SeekBar.OnSeekBarChangeListener {
    /** Steps of the seek bar while casting (the cast volume is 0..1). */
    private static final int CAST_STEPS = 20;

    /**
     * The application context keeps the settings observer from holding on to an activity.
     */
    private final Context context;
    private final AudioManager audioManager;
    private final SeekBar seekBar;
    /**
     * The handler runs changes on the main looper, so refresh may touch the SeekBar.
     */
    private final ContentObserver volumeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };

    public SeekBarCastAwareVolumizer(Context context, Lifecycle lifecycle, SeekBar seekBar) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // All of Settings.System is watched, descendants included. Any change there refreshes
            // the bar and its maximum.
            context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
            refresh();
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Registration and removal are paired with ON_START and ON_STOP, so the observer is
            // never registered twice.
            context.getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    public void muteVolume() {
        setVolume(0);
    }

    public void setVolumeToMax() {
        setVolume(getMax());
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags are applied. Progress set by refresh or setVolume arrives with fromUser
        // false, which keeps the read-back volume from being written again.
        if (fromUser) {
            applyVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    private void setVolume(int value) {
        applyVolume(value);
        // setProgress reports fromUser false, so the volume is not applied a second time through
        // onProgressChanged.
        seekBar.setProgress(value);
    }

    private void refresh() {
        // The maximum is set before the progress so the progress is not clamped to the previous
        // mode's maximum. Example: a local maximum of 15 would cut a cast value of 18 down to 15.
        seekBar.setMax(getMax());
        CastSession session = getCastSession();
        seekBar.setProgress(session != null
                ? (int) Math.round(session.getVolume() * CAST_STEPS)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private int getMax() {
        // Casting uses the fixed step count, and local playback uses the music stream's own number
        // of steps.
        return getCastSession() != null ? CAST_STEPS : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void applyVolume(int value) {
        CastSession session = getCastSession();
        if (session != null) {
            try {
                // Example: progress 7 gives 7/20 = 0.35 on the cast device.
                session.setVolume((double) value / CAST_STEPS);
            } catch (Exception e) {
                // The session went away; the next refresh shows the local volume again.
            }
        } else {
            // Flags 0 change the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        }
    }

    private CastSession getCastSession() {
        try {
            CastSession session = CastHelper.getSession(context);
            // A session that exists but is not connected counts as none, so the local stream is
            // used.
            return session != null && session.isConnected() ? session : null;
        } catch (RuntimeException e) {
            // No Cast framework on this device.
            return null;
        }
    }
}
