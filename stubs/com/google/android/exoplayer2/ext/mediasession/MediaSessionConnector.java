// Stand-in for ExoPlayer's MediaSessionConnector (com.google.android.exoplayer2:extension-mediasession), which the
// registry does not serve at the 2.14.2 core the app uses: it mirrors the player's state into the session's
// PlaybackStateCompat and routes the session's play, pause, stop, skip, play-from-media-id, custom actions and commands
// to the player (through a ControlDispatcher), the playback preparer, the queue navigator and the custom action
// providers. It sets no metadata: the app sets the session's metadata itself.
package com.google.android.exoplayer2.ext.mediasession;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.HashMap;
import java.util.Map;

public final class MediaSessionConnector {

    /** Receives the session's custom commands. */
    public interface CommandReceiver {
        boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command,
                          @Nullable Bundle extras, @Nullable ResultReceiver cb);
    }

    /** Prepares media on the session's prepare and play-from requests. */
    public interface PlaybackPreparer extends CommandReceiver {
        long ACTIONS = PlaybackStateCompat.ACTION_PREPARE | PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH | PlaybackStateCompat.ACTION_PREPARE_FROM_URI
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_PLAY_FROM_URI;

        long getSupportedPrepareActions();

        void onPrepare(boolean playWhenReady);

        void onPrepareFromMediaId(String mediaId, boolean playWhenReady, @Nullable Bundle extras);

        void onPrepareFromSearch(String query, boolean playWhenReady, @Nullable Bundle extras);

        void onPrepareFromUri(Uri uri, boolean playWhenReady, @Nullable Bundle extras);
    }

    /** Handles the session's skip requests and names the active queue item. */
    public interface QueueNavigator extends CommandReceiver {
        long ACTIONS = PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

        long getSupportedQueueNavigatorActions(Player player);

        void onTimelineChanged(Player player);

        void onCurrentWindowIndexChanged(Player player);

        long getActiveQueueItemId(@Nullable Player player);

        void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher);

        void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id);

        void onSkipToNext(Player player, ControlDispatcher controlDispatcher);
    }

    /** Adds a custom action to the playback state and handles it. */
    public interface CustomActionProvider {
        void onCustomAction(Player player, ControlDispatcher controlDispatcher, String action, @Nullable Bundle extras);

        @Nullable
        PlaybackStateCompat.CustomAction getCustomAction(Player player);
    }

    /**
     * The library's connector also enables and handles fast forward, rewind, repeat mode and
     * shuffle mode by default. This stub offers only play, pause, stop and seek.
     */
    private static final long PLAYER_ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP;

    private final MediaSessionCompat mediaSession;
    private final Handler handler;
    private final ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private final PlayerListener playerListener = new PlayerListener();
    private final SessionCallback sessionCallback = new SessionCallback();
    private final Map<String, CustomActionProvider> customActionMap = new HashMap<>();
    private CustomActionProvider[] customActionProviders = new CustomActionProvider[0];
    @Nullable private Player player;
    @Nullable private PlaybackPreparer playbackPreparer;
    @Nullable private QueueNavigator queueNavigator;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Connects the player (null disconnects it): its state goes to the session and the session's requests to it. */
    public void setPlayer(@Nullable Player player) {
        // Unlike the library, which rejects a player whose application looper differs from the
        // connector's, this stub accepts any player without checking.
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            mediaSession.setCallback(sessionCallback, handler);
        } else {
            mediaSession.setCallback(null);
        }
        invalidateMediaSessionPlaybackState();
    }

    public void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
        invalidateMediaSessionPlaybackState();
    }

    public void setQueueNavigator(@Nullable QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
        invalidateMediaSessionPlaybackState();
    }

    public void setCustomActionProviders(@Nullable CustomActionProvider... providers) {
        customActionProviders = providers == null ? new CustomActionProvider[0] : providers;
        invalidateMediaSessionPlaybackState();
    }

    private long enabledActions() {
        long actions = playbackPreparer != null ? playbackPreparer.getSupportedPrepareActions() & PlaybackPreparer.ACTIONS : 0;
        if (player == null) return actions;
        actions |= PLAYER_ACTIONS;
        if (player.isCurrentWindowSeekable()) actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        if (queueNavigator != null) {
            actions |= queueNavigator.getSupportedQueueNavigatorActions(player) & QueueNavigator.ACTIONS;
        }
        return actions;
    }

    private boolean enabled(long action) {
        return (enabledActions() & action) != 0;
    }

    private void invalidateMediaSessionPlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        customActionMap.clear();
        if (player == null) {
            builder.setActions(enabledActions()).setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
            mediaSession.setPlaybackState(builder.build());
            return;
        }
        for (CustomActionProvider provider : customActionProviders) {
            PlaybackStateCompat.CustomAction action = provider.getCustomAction(player);
            if (action != null) {
                customActionMap.put(action.getAction(), provider);
                builder.addCustomAction(action);
            }
        }
        int state;
        ExoPlaybackException error = player.getPlayerError();
        if (error != null) {
            state = PlaybackStateCompat.STATE_ERROR;
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error.getMessage());
        } else {
            state = sessionState(player.getPlaybackState(), player.getPlayWhenReady());
        }
        PlaybackParameters parameters = player.getPlaybackParameters();
        float speed = state == PlaybackStateCompat.STATE_PLAYING ? parameters.speed : 0f;
        builder.setActions(enabledActions())
                .setActiveQueueItemId(queueNavigator != null ? queueNavigator.getActiveQueueItemId(player)
                        : MediaSessionCompat.QueueItem.UNKNOWN_ID)
                .setBufferedPosition(player.getBufferedPosition())
                .setState(state, player.getCurrentPosition(), speed, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(builder.build());
    }

    private static int sessionState(int playerState, boolean playWhenReady) {
        switch (playerState) {
            case Player.STATE_BUFFERING:
                return playWhenReady ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY:
                return playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    private final class PlayerListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            if (player != null && queueNavigator != null) queueNavigator.onTimelineChanged(player);
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (player != null && queueNavigator != null) queueNavigator.onCurrentWindowIndexChanged(player);
            invalidateMediaSessionPlaybackState();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            invalidateMediaSessionPlaybackState();
        }
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            if (player == null || !enabled(PlaybackStateCompat.ACTION_PLAY)) return;
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PREPARE)) {
                    playbackPreparer.onPrepare(true);
                } else {
                    controlDispatcher.dispatchPrepare(player);
                }
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }

        @Override
        public void onPause() {
            if (player != null && enabled(PlaybackStateCompat.ACTION_PAUSE)) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        }

        @Override
        public void onStop() {
            if (player != null && enabled(PlaybackStateCompat.ACTION_STOP)) {
                controlDispatcher.dispatchStop(player, true);
            }
        }

        @Override
        public void onSeekTo(long position) {
            if (player != null && enabled(PlaybackStateCompat.ACTION_SEEK_TO)) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
            }
        }

        @Override
        public void onSkipToNext() {
            if (player != null && queueNavigator != null && enabled(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
                queueNavigator.onSkipToNext(player, controlDispatcher);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null && queueNavigator != null && enabled(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
                queueNavigator.onSkipToPrevious(player, controlDispatcher);
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (player != null && queueNavigator != null && enabled(PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM)) {
                queueNavigator.onSkipToQueueItem(player, controlDispatcher, id);
            }
        }

        @Override
        public void onPrepare() {
            if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PREPARE)) {
                playbackPreparer.onPrepare(false);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)) {
                playbackPreparer.onPrepareFromMediaId(mediaId, true, extras);
            }
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID)) {
                playbackPreparer.onPrepareFromMediaId(mediaId, false, extras);
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH)) {
                playbackPreparer.onPrepareFromSearch(query, true, extras);
            }
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            if (playbackPreparer != null && enabled(PlaybackStateCompat.ACTION_PLAY_FROM_URI)) {
                playbackPreparer.onPrepareFromUri(uri, true, extras);
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            CustomActionProvider provider = customActionMap.get(action);
            if (player != null && provider != null) {
                provider.onCustomAction(player, controlDispatcher, action, extras);
                invalidateMediaSessionPlaybackState();
            }
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (player == null) return;
            if (queueNavigator != null && queueNavigator.onCommand(player, controlDispatcher, command, extras, cb)) return;
            if (playbackPreparer != null) playbackPreparer.onCommand(player, controlDispatcher, command, extras, cb);
        }
    }
}
