/*
 * Connects the media session's skip controls to the app's own playback. Only skip-to-next and
 * skip-to-previous are advertised, and both go to PlaybackController with the notification as the
 * analytics source; the ExoPlayer timeline is not used. The player and dispatcher arguments are
 * never read. The queue callbacks do nothing, and no queue item is ever reported as active.
 */
package il.co.calteto.rlive.player;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.PlaybackController;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import il.co.calteto.rlive.analytics.AnalyticsSource;

/**
 * Next and previous from the media session go to PlaybackController, which moves within the
 * service's playlist.
 */
public class StationQueueNavigator implements MediaSessionConnector.QueueNavigator {

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        // The two action bits are OR-ed into one mask, so every other queue action is left out of
        // the session's playback state.
        return PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }

    @Override
    public void onTimelineChanged(Player player) {
    }

    @Override
    public void onCurrentWindowIndexChanged(Player player) {
    }

    @Override
    public long getActiveQueueItemId(Player player) {
        // No item is ever marked active, which matches the queue callbacks that do nothing.
        return MediaSessionCompat.QueueItem.UNKNOWN_ID;
    }

    @Override
    public void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher) {
        // Every previous press is credited to the notification source, whichever session
        // controller sent it.
        PlaybackController.skipToPrevious(AnalyticsSource.NOTIFICATION);
    }

    @Override
    public void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id) {
    }

    @Override
    public void onSkipToNext(Player player, ControlDispatcher controlDispatcher) {
        PlaybackController.skipToNext(AnalyticsSource.NOTIFICATION);
    }

    @Override
    public boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb) {
        // Returning false reports every custom command as unhandled.
        return false;
    }
}
