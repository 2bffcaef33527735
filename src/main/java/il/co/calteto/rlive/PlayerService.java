/*
 * Runs a media browser service that plays radio stations, keeps a foreground notification and a
 * media session in step with the player, and serves a browse tree of categories and stations to
 * media clients. onCreate posts a default notification, registers receivers and the event bus, and
 * builds the player chain in initPlayer. Each onStartCommand passes its intent to handleIntent,
 * which either restores saved state from StationRepository or acts on the intent's action. Player
 * callbacks set playing and playbackError, which getStateText, the notification, the retry timer
 * and the network receiver all read. The static foregroundStarted and playlist are shared by every
 * instance and must be set before notification updates and station navigation act.
 */
package il.co.calteto.rlive;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.car.app.connection.CarConnection;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media.AudioAttributesCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.greenshpits.RLive.R;
import com.squareup.picasso.Picasso;

import base.BaseMediaBrowserService;
import helpers.LayoutDirectionHelper;

import app.codes.LongEncoder;

import app.core.AnalyticsLogger;
import app.core.AppConstants;
import app.core.ScreenRouter;

import data.ResultCallback;
import data.StationRepository;

import events.LayoutDirectionEvent;
import events.PlaybackState;
import events.TimerEvent;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsTimerCompletionReason;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.helpers.CastHelper;
import il.co.calteto.rlive.helpers.PermissionsHelper;
import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.player.AudioFocusExoPlayerDecorator;
import il.co.calteto.rlive.player.BluetoothStateMonitor;
import il.co.calteto.rlive.player.HeadsetReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import app.playback.PlaybackController;
import app.playback.PlaybackManager;
import app.playback.SleepTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.exoplayer2.util.Util;

import images.LogoTarget;
import util.NetworkUtils;

/**
 * The class is registered as the player's listener in initPlayer, so onPlayerStateChanged and
 * onPlayerError are called for every change of the StationPlayer it owns.
 */
public class PlayerService extends BaseMediaBrowserService implements Player.EventListener {

    /**
     * Each key is computed once, when the class is initialized, by LongEncoder.encode from a fixed
     * long; the public ones can be read by other classes.
     */
    public static final String KEY_E = LongEncoder.encode(-9078828584320045330L);
    public static final String KEY_H = LongEncoder.encode(-9078828554255274258L);
    public static final String KEY_I = LongEncoder.encode(-9078828519895535890L);
    public static final String KEY_J = LongEncoder.encode(-9078828489830764818L);
    public static final String KEY_K = LongEncoder.encode(-9078828459765993746L);
    public static final String KEY_T = LongEncoder.encode(-9078828146233381138L);
    public static final String KEY_U = LongEncoder.encode(-9078828090398806290L);
    public static final String KEY_V = LongEncoder.encode(-9078828047449133330L);
    public static final String KEY_W = LongEncoder.encode(-9078828249312596242L);
    public static final String KEY_X = LongEncoder.encode(-9078828202067955986L);
    public static final String KEY_Y = LongEncoder.encode(-9078828992341938450L);
    private static final String KEY_D0 = LongEncoder.encode(-9078828953687232786L);
    private static final String KEY_E0 = LongEncoder.encode(-9078828932212396306L);
    private static final String KEY_F0 = LongEncoder.encode(-9078828910737559826L);
    private static final String KEY_G0 = LongEncoder.encode(-9078828889262723346L);
    private static final String KEY_H0 = LongEncoder.encode(-9078829138370826514L);
    private static final String KEY_I0 = LongEncoder.encode(-9078829121190957330L);
    private static final String KEY_J0 = LongEncoder.encode(-9078829099716120850L);
    /**
     * Static, so it is shared by every instance and outlives a single service object. handleIntent
     * sets it after posting the station notification, and onDestroy clears it; while it is false,
     * onPlayerStateChanged updates only the repository and posts no notification or sticky event.
     */
    private static boolean foregroundStarted;
    /**
     * Static and null until handleIntent reads it from an intent extra or restoreState loads it
     * from the repository; next and previous navigation index into it, and ensurePlayback stops
     * the service while it is still null.
     */
    public static ArrayList<Station> playlist = null;
    /**
     * Created by initPlayer, which onCreate calls, so every later method that dereferences it
     * relies on onCreate having finished.
     */
    private il.co.calteto.rlive.player.StationPlayer player;
    private MediaSessionConnector mediaSessionConnector;
    private MediaSessionCompat mediaSession;
    private BluetoothStateMonitor bluetoothMonitor;
    /**
     * Non-null only while a retry countdown runs; onPlayerError starts one only when this is null,
     * and cancelRefreshTimer sets it back to null.
     */
    private CountDownTimer refreshTimer;
    /**
     * 0 means no error, 1 a failure while the network was connected, 2 a failure while offline, as
     * set in onPlayerError.
     */
    private int playbackError;
    /**
     * Sleep-timer countdown; startListenTimer always cancels the previous one before it creates a
     * new one, so at most one is referenced here.
     */
    private CountDownTimer listenTimer;
    private Station currentStation;
    /**
     * Derived in onPlayerStateChanged, copied from the saved PlayerState in restoreState and
     * cleared in onDestroy; both the retry timer and the network receiver act only while it is
     * true.
     */
    private boolean playing;
    /**
     * Tinted station logo set by artworkTarget; it stays null until the first load completes, and
     * onStartCommand posts the station notification only once it is non-null.
     */
    private Bitmap artwork;
    /**
     * Lifecycle owner for the car-connection LiveData; onCreate must create it before initPlayer,
     * which observes with it.
     */
    private LifecycleHolder lifecycleHolder;
    /**
     * Set only by a projection connection and cleared on disconnect, so player.stop(true) runs once
     * per projection session.
     */
    private Boolean carConnected = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, with the AudioManager passed in at
     * construction.
     */
    private HeadsetReceiver noisyReceiver;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reaching STATE_READY clears any error and stops the retry timer, since playback has
        // recovered.
        if (playbackState == Player.STATE_READY) {
            playbackError = 0;
            cancelRefreshTimer();
        }
        // STATE_ENDED reloads the current station after 100 ms on the main thread. Returning here
        // skips the state publishing below for this transition.
        if (playbackState == Player.STATE_ENDED) {
            cancelRefreshTimer();
            new Handler(Looper.getMainLooper()).postDelayed(this::reloadStation, 100);
            return;
        }
        // A pending error keeps the service counted as playing in STATE_IDLE, so the retry timer and
        // the network receiver, which both require playing, still act. Example: playWhenReady
        // true, STATE_IDLE, error 0 gives false; the same with error 2 gives true.
        playing = playWhenReady && (playbackState != Player.STATE_IDLE || playbackError != 0);
        // Runs on every transition except STATE_ENDED, even before the service is in the
        // foreground, so the repository always holds the latest station, playlist and playing
        // flag.
        publishPlayerState();
        if (foregroundStarted) {
            updateNotification();

            if (playing) {
                // The sticky event carries 1 when playing and 2 otherwise; onDestroy posts 3.
                // EventBus keeps the last sticky event, so subscribers that register later still
                // receive the current state.
                EventBus.getDefault().postSticky(new PlaybackState(1, currentStation, playbackState, playlist, playbackError, player.isCasting()));
            } else {
                EventBus.getDefault().postSticky(new PlaybackState(2, currentStation, playbackState, playlist, playbackError, player.isCasting()));
            }
        }
    }


    /**
     * Draws onto a new bitmap of the same size and config: it is first filled with the
     * list_edition_action colour, then the source is drawn over it, so transparent parts of a logo
     * show that colour. The source bitmap is left untouched.
     */
    private Bitmap tintBitmap(Bitmap bitmap) {
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(getResources().getColor(R.color.list_edition_action));
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        return canvasBitmap;
    }

    /**
     * Setting the field to null after cancelling is what lets onPlayerError's null check start a
     * fresh countdown on the next failure.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    private void cancelListenTimer() {
        if (listenTimer != null) {
            listenTimer.cancel();
            listenTimer = null;
        }
    }
    /**
     * Builds the status line for the notification and the session metadata. Errors take precedence
     * over the playing flag: playbackError 2 gives the no-internet text even while playing is
     * true. A stopped service always shows the paused text, whatever the player's state.
     */
    private String getStateText() {
        int stateResId;
        if (playbackError == 1) {
            stateResId = R.string.player_state_failed;
        } else if (playbackError == 2) {
            stateResId = R.string.player_state_failed_no_internet;
        }
        else if (playing) {
            // The text follows the value of player.getPlaybackState(): STATE_READY is split by casting, STATE_BUFFERING means loading,
            // and anything else counts as paused.
            switch (player.getPlaybackState()) {
                case Player.STATE_READY:
                    if (player.isCasting()) {
                        stateResId = R.string.player_state_casting;
                    } else {
                        stateResId = R.string.player_state_playing_now;
                    }
                    break;
                case Player.STATE_BUFFERING:
                    stateResId = R.string.player_state_loading;
                    break;
                case Player.STATE_IDLE:
                default:
                    stateResId = R.string.player_state_pausing_now;
                    break;
            }
        } else {
            stateResId = R.string.player_state_pausing_now;
        }

        // When casting, the cast device name is appended after a separator, so both the
        // notification and the session show where audio is going. This dereferences player, so
        // initPlayer must already have run.
        if (player.isCasting()) {
            return getString(stateResId) + LongEncoder.encode(-9078827149800968466L) + CastHelper.getCastDeviceName(this);
        } else {
            return getString(stateResId);
        }
    }
    /**
     * Extras overwrite currentStation and playlist only when present, so a bare action intent
     * reuses the station from an earlier intent. The player is made sure to exist before any
     * branch uses it, and then either state is restored or the action is handled.
     */
    private void handleIntent(@NonNull Intent intent) {
        FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078833420453220626L), intent.getAction());

        if (intent.hasExtra(LongEncoder.encode(-9078833115510542610L))) {
            currentStation = Parcels.unwrap(intent.getParcelableExtra(LongEncoder.encode(-9078833081150804242L)));
        }
        if (intent.hasExtra(LongEncoder.encode(-9078833046791065874L))) {
            playlist = (ArrayList<Station>) Parcels.unwrap(intent.getParcelableExtra(LongEncoder.encode(-9078833008136360210L)));
        }

        // onCreate already calls initPlayer, so this only rebuilds the player and session when
        // mediaSession is still null.
        if (mediaSession == null) {
            initPlayer();
        }

        // With no station from this intent or an earlier one, saved state is loaded
        // asynchronously; the intent is passed along so ensurePlayback can resend it once
        // currentStation is filled in.
        if (currentStation == null) {
            FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078833244359561490L), LongEncoder.encode(-9078833141280346386L));

            LongEncoder.encode(-9078833948734198034L);
            LongEncoder.encode(-9078833888604655890L);

            restoreState(intent);

        }else {

            // Runs once per service instance. It swaps the default notification from onCreate for
            // one describing the station, then sets the flag so onPlayerStateChanged starts updating it.
            if (!foregroundStarted) {
                // Every startForeground, notify and cancel call in this class uses the id 2170, so
                // each call replaces the one notification instead of adding another.
                startForeground(2170,
                        NotificationHelper.buildNotification(this,
                                currentStation,
                                artwork,
                                getStateText(),
                                playing,
                                mediaSession.getSessionToken(),
                                false
                        )
                );
                // Posts a sticky event with STATE_IDLE right away, so subscribers see the station
                // before the player reports any transition.
                EventBus.getDefault().postSticky(new PlaybackState(2, currentStation, Player.STATE_IDLE, playlist, playbackError, player.isCasting()));
                publishPlayerState();

                // Loading is asynchronous; when the bitmap arrives, artworkTarget stores it and
                // rebuilds the notification, which until then has no artwork.
                loadArtwork(currentStation.getPicture());

                foregroundStarted = true;

            }

            FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078834034633543954L), currentStation.toString());
            FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078834000273805586L), String.valueOf(playlist != null ? playlist.size() : 0));

            // A notification tap is tracked here, while the sticky state still holds the station it left.
            if (intent.getBooleanExtra(NotificationHelper.EXTRA_TAP, false)) {
                NotificationHelper.trackTap(intent.getAction());
            }
            // Each branch compares the action to a fixed string and the first match wins; an
            // action that matches none of them does nothing beyond the setup above.
            if (LongEncoder.encode(-9078833961619099922L).equals(intent.getAction())) {
                // playStation clears any pending error before it starts, and the artwork is
                // reloaded so the notification follows the station.
                playStation(currentStation);
                loadArtwork(currentStation.getPicture());
            } else if (LongEncoder.encode(-9078833656676421906L).equals(intent.getAction())) {
                // Pausing through setPlayWhenReady keeps the station loaded. Cancelling the retry
                // countdown stops both its retries and its final pause from acting after the user
                // paused.
                player.setPlayWhenReady(false);
                cancelRefreshTimer();
            } else if (LongEncoder.encode(-9078833622316683538L).equals(intent.getAction())) {
                // Moves forward with wrap-around: in a playlist of 3 stations, a current station
                // at index 2 moves to index 0. When indexOf finds no equal station it returns -1
                // and nothing changes.
                int stationIndex = playlist.indexOf(currentStation);
                if (stationIndex != -1) {
                    Station next = stationIndex < playlist.size() - 1 ? playlist.get(stationIndex + 1) : playlist.get(0);
                    currentStation = next;
                    playStation(next);
                    loadArtwork(next.getPicture());
                    AnalyticsLogger.logStationDetails(next);
                }
            } else if (LongEncoder.encode(-9078833592251912466L).equals(intent.getAction())) {
                // Moves back with wrap-around: at index 0 in a playlist of 3 stations it moves to
                // index 2, the last one.
                int stationIndex = playlist.indexOf(currentStation);
                if (stationIndex != -1) {
                    Station previous = stationIndex > 0 ? playlist.get(stationIndex - 1) : playlist.get(playlist.size() - 1);
                    currentStation = previous;
                    playStation(previous);
                    loadArtwork(previous.getPicture());
                    AnalyticsLogger.logStationDetails(previous);
                }
            } else if (LongEncoder.encode(-9078833562187141394L).equals(intent.getAction())) {
                player.stop();
                PlaybackController.stop();
            }else if (LongEncoder.encode(-9078833798410342674L).equals(intent.getAction())) {
                ScreenRouter.launchPlayer(RLiveApp.getInstance(), false);
            } else if (LongEncoder.encode(-9078833742575767826L).equals(intent.getAction())) {
                CastHelper.enableCasting(this);
            } else if (LongEncoder.encode(-9078833699626094866L).equals(intent.getAction())) {
                // Runs the Bluetooth monitor setup again, which onCreate may have skipped while
                // the permission was missing on Android 12 or newer.
                updateBluetoothMonitor();
            }
        }
    }
    /**
     * Called only from restoreState's success path. A null startIntent means the system restarted
     * the service, so the saved playing flag is replayed through PlaybackController. Otherwise the
     * original intent is sent back to the service; onStartCommand runs again, and because
     * currentStation is now set, handleIntent takes its action branch.
     */
    private void ensurePlayback(Intent startIntent) {

        if (currentStation == null || playlist == null) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(new IllegalStateException(LongEncoder.encode(-9078827136916066578L))));
            FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078827948664885522L), LongEncoder.encode(-9078827905715212562L));
            stopForeground(true);
            stopSelf();
            return;
        }

        if (startIntent == null) {
            if (playing) {
                PlaybackController.play(currentStation, playlist);
            } else {
                PlaybackController.pause();
            }
        } else {
            RLiveApp.getInstance().startService(startIntent);
        }
    }

    /**
     * Does anything only when ScreenRouter.isSupported(). On Android 12 or newer it also needs the
     * Bluetooth permission and returns without touching the monitor if it is missing. Otherwise
     * the single monitor is restarted when it already exists, or created and registered on first
     * use.
     */
    private void updateBluetoothMonitor() {
        if (ScreenRouter.isSupported()) {
            if (PermissionsHelper.Companion.isAndroid12OrNewer()) {
                if (PermissionsHelper.Companion.hasBluetoothPermission(this)) {
                    if (bluetoothMonitor != null) {
                        bluetoothMonitor.restart();
                    } else {
                        bluetoothMonitor = new BluetoothStateMonitor(getApplicationContext());
                        bluetoothMonitor.register();
                    }
                    return;
                } else {
                    return;
                }

            }
            if (bluetoothMonitor != null) {
                bluetoothMonitor.restart();
            } else {
                bluetoothMonitor = new BluetoothStateMonitor(getApplicationContext());
                bluetoothMonitor.register();
            }
        }

    }
    /**
     * Builds the player chain: a SimpleExoPlayer inside an audio-focus decorator with music/media
     * attributes, inside a StationPlayer that may also cast. The media session's token is handed
     * to the browser service so clients can connect, and MediaSessionConnector bridges session
     * commands to the player. lifecycleHolder must already exist, because the car-connection
     * observer is attached to it.
     */
    private void initPlayer() {
        AudioAttributesCompat audioAttributes =
                new AudioAttributesCompat.Builder()
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .build();

        AudioManager audioManager =
                (AudioManager) getSystemService(LongEncoder.encode(-9078834451245371666L
                ));
        AudioFocusExoPlayerDecorator audioFocusDecorator =
                new AudioFocusExoPlayerDecorator(audioAttributes,
                        audioManager,
                        new SimpleExoPlayer.Builder(this).build());

        // Without cast support the player is built with a null cast context.
        CastContext castContext = ScreenRouter.isAvailable() && CastHelper.isCastAvailable(this) ?
                CastHelper.getCastContext(this) : null;

        String userAgent = Util.getUserAgent(this, getString(R.string.app_name));

        CarConnection carConnection = new CarConnection(this);
        // LiveData delivers values only while the owner is STARTED or RESUMED, so car-connection
        // changes arrive only after onStartCommand has moved lifecycleHolder to STARTED.
        carConnection.getType().observe(lifecycleHolder, type -> PlayerService.this.onCarConnectionChanged(type));

        player = new il.co.calteto.rlive.player.StationPlayer(audioFocusDecorator, castContext, userAgent, getApplicationContext());

        mediaSession = new MediaSessionCompat(getApplicationContext(), getString(R.string.app_name));

        setSessionToken(mediaSession.getSessionToken());

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Registers this service for the player's events; without it, playing, playbackError and
        // the notification would never follow the player.
        player.addListener(this);

        // MediaSessionConnector
        Intent buttonIntent = new Intent(LongEncoder.encode(-9078834425475567890L), null, getApplicationContext(), MediaButtonReceiver.class);
        // Request code 0 is used for the media-button broadcast, while updateMediaSession uses
        // request code 1 for the session activity.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, buttonIntent, AppConstants.getPendingIntentFlags());
        mediaSession.setMediaButtonReceiver(buttonPendingIntent);

        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        mediaSessionConnector.setQueueNavigator(new il.co.calteto.rlive.player.StationQueueNavigator());
        // Browse clients that choose a playable item reach onPrepareFromMediaId through this
        // preparer.
        mediaSessionConnector.setPlaybackPreparer(sessionCallback);

        // The player is attached last, after the queue navigator and the preparer are in place.
        mediaSessionConnector.setPlayer(player);
    }
    /**
     * Registered in onCreate for the action in networkFilter, and it checks the action again
     * before acting.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LongEncoder.encode(-9078830697443954962L).equals(intent.getAction())) {
                boolean isConnected = NetworkUtils.isConnected(context);
                // Reloads only if playback is wanted, a station is set, and player.getPlaybackState() is not
                // already STATE_READY. This is how an offline failure recovers, since onPlayerError starts no retry
                // timer without a network.
                if (isConnected && player != null && player.getPlaybackState() != Player.STATE_READY && playing && currentStation != null) {

                    // this::reloadStation here refers to the receiver's own reloadStation below,
                    // which calls the service's playStation with the current station.
                    new Handler(Looper.getMainLooper()).postDelayed(this::reloadStation, 100);
                }
            }
        }

        private void reloadStation() {
            playStation(currentStation);
        }
    };
    /**
     * Used after STATE_ENDED to restart the current station; playStation clears the error first.
     */
    private void reloadStation() {
        playStation(currentStation);
    }

    /**
     * Picasso keeps weak references to targets, so artworkTarget is held in a field to stay
     * reachable until the load finishes.
     */
    private void loadArtwork(String uri) {
        Picasso.get().load(uri).into(artworkTarget);
    }

    /**
     * Only ACTION_PLAY_FROM_MEDIA_ID is advertised; the search, URI and plain prepare callbacks
     * are empty, and onCommand returns false, so no custom commands are handled.
     */
    private MediaSessionConnector.PlaybackPreparer sessionCallback = new MediaSessionConnector.PlaybackPreparer() {
        @Override
        public long getSupportedPrepareActions() {
            return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras) {
            // The negative category ids match those onLoadChildren gives StationListCallback: -1
            // favorites, -2 top, -3 nearby. Example: extras carrying -2 and a media id of 57 load
            // the top stations, then StationLookupCallback plays station 57 with that list as its
            // playlist.
            int stationId = Integer.parseInt(mediaId);
            int categoryId = extras.getInt(LongEncoder.encode(-9078830263652258066L));
            if (categoryId == -1) {
                StationRepository.getInstance().loadFavorites(new StationLookupCallback(stationId));
            } else if (categoryId == -2) {
                StationRepository.getInstance().loadTopStations(new StationLookupCallback(stationId));
            } else if (categoryId == -3) {
                StationRepository.getInstance().loadNearbyStations(new StationLookupCallback(stationId));
            } else {
                StationRepository.getInstance().loadCategoryStations(categoryId, new StationLookupCallback(stationId));
            }
        }

        @Override
        public void onPrepareFromSearch(String mediaId, boolean playWhenReady, Bundle extras) {

        }

        @Override
        public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras) {

        }

        @Override
        public void onPrepare(boolean playWhenReady) {

        }

        @Override
        public boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
            return false;
        }
    };
    private void onCarConnectionChanged(int connectionType) {
        switch (connectionType) {
            case CarConnection.CONNECTION_TYPE_NOT_CONNECTED:
                if (carConnected) {
                    LongEncoder.encode(-9078834550029619474L);
                    LongEncoder.encode(-9078834215022170386L);
                    carConnected = false;
                    // Only a projection connection sets carConnected, so this runs once per
                    // projection session. In ExoPlayer, stop(true) also resets the player,
                    // clearing its media and position.
                    player.stop(true);
                }
                LongEncoder.encode(-9078834326691320082L);
                LongEncoder.encode(-9078834266561777938L);


                break;
            case CarConnection.CONNECTION_TYPE_NATIVE:
                LongEncoder.encode(-9078826123303784722L);
                LongEncoder.encode(-9078826338052149522L);
                break;
            case CarConnection.CONNECTION_TYPE_PROJECTION:
                carConnected = true;
                LongEncoder.encode(-9078825861310779666L);
                LongEncoder.encode(-9078826076059144466L);

                break;
            default:
                LongEncoder.encode(-9078826720304238866L);
                LongEncoder.encode(-9078826935052603666L);

                break;
        }
    }

    /**
     * On each load it logs the image source, tints and stores the bitmap, and then rebuilds both
     * the notification and the session metadata through updateNotification.
     */
    private LogoTarget artworkTarget = new LogoTarget() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
            AnalyticsLogger.logImageSource(source);
            artwork = tintBitmap(bitmap);
            updateNotification();
        }
    };
    /**
     * The saved snapshot is what restoreState later reads back through loadPlayerState when the
     * service starts without a station.
     */
    private void publishPlayerState() {
        // Send state to repository
        StationRepository.getInstance().savePlayerState(new PlayerState(
                currentStation,
                playlist,
                playing,
                LongEncoder.encode(-9078827141211033874L)
        ));
    }
    /**
     * The error is cleared before the new attempt, so getStateText stops showing the failure text
     * while the station loads.
     */
    private void playStation(Station station) {
        playbackError = 0;
        player.setStation(station);
        player.setPlayWhenReady(true);
    }
    /**
     * Rebuilds the notification under the same id 2170 from the current station, artwork, state
     * text and casting flag, then refreshes the session. It needs mediaSession to be non-null.
     */
    private void updateNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(LongEncoder.encode(-9078826402476658962L));
        mNotificationManager.notify(2170, NotificationHelper.buildNotification(this, currentStation, artwork, getStateText(), playing, mediaSession.getSessionToken(), player.isCasting()));

        updateMediaSession();
    }
    /**
     * The load is asynchronous. On error the service leaves the foreground and stops; on success
     * the saved station, playlist and playing flag are copied into the fields before
     * ensurePlayback checks them. The intent is null when onStartCommand had none.
     */
    private void restoreState(Intent intent) {
        StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
            @Override
            public void onError(Throwable t) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(t));
                FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078830989501731090L), LongEncoder.encode(-9078830946552058130L));
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void onSuccess(PlayerState state) {
                playing = state.isPlaying();
                currentStation = state.getStation();
                playlist = state.getPlaylist();

                ensurePlayback(intent);
            }
        });
    }
    // Lifecycle owner used to observe the car connection type
    private static class LifecycleHolder implements LifecycleOwner {

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        LifecycleHolder() {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        void destroy() {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }

        void start() {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }

    }

    /**
     * Acts only while SleepTimer is active and counts down its remaining time, so 600000 ms left
     * stops playback after 10 minutes. Ticks are ignored; onFinish stops playback, resets
     * SleepTimer and reports the timer as finished for the current station.
     */
    private void startListenTimer() {
        cancelListenTimer();
        if (SleepTimer.isActive()) {
            long countdown = SleepTimer.getRemainingMillis();
            listenTimer = new CountDownTimer(countdown, 1000) {

                public void onTick(long millisUntilFinished) {
                    // ignore
                }

                public void onFinish() {
                    PlaybackController.stop();
                    SleepTimer.reset();
                    AnalyticsCore.INSTANCE.trackTimerCompleted(currentStation.getId(),
                            StationRepository.getInstance().isFavorite(currentStation.getId()),
                            AnalyticsTimerCompletionReason.FINISHED);
                }
            }.start();
        }
    }

    /**
     * The countdown is created inside a post to the main looper, because CountDownTimer delivers
     * its callbacks on the looper of the thread that creates it.
     */
    private void startRefreshTimer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LongEncoder.encode(-9078830860652712210L);
                LongEncoder.encode(-9078830821998006546L);

                refreshTimer = new CountDownTimer(450_000 /* 7 minutes 30 seconds*/, 30_000 /* 30 seconds */) {

                    public void onTick(long millisUntilFinished) {
                        // Retries only while an error is pending, playback is wanted and a station
                        // is set. A recovery in onPlayerStateChanged cancels the timer.
                        if (playbackError != 0 && currentStation != null && playing) {
                            playStation(currentStation);
                        }

                        LongEncoder.encode(-9078831178480292114L);
                        LongEncoder.encode(-9078831139825586450L);
                    }
                    // Recovery in onPlayerStateChanged cancels the timer, so reaching onFinish
                    // means the retries never brought the player to STATE_READY, and playback is
                    // paused.
                    public void onFinish() {
                        LongEncoder.encode(-9078831298739376402L);
                        LongEncoder.encode(-9078831260084670738L);
                        PlaybackController.pause();
                    }
                };
                refreshTimer.start();
            }
        });
    }

    /**
     * The order matters. lifecycleHolder must exist before initPlayer; the notification channel
     * must exist on Oreo and newer before startForeground; and the default notification is posted
     * at once, because a started foreground service must call startForeground promptly.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        lifecycleHolder = new LifecycleHolder();

        LongEncoder.encode(-9078832728963485970L);
        LongEncoder.encode(-9078832965186687250L);

        if (AppConstants.isAndroidOreoOrNewer()) {
            NotificationHelper.createNotificationChannel(this);
        }
        startForeground(2170, NotificationHelper.buildDefaultNotification(this));

        updateBluetoothMonitor();


        noisyReceiver = new HeadsetReceiver((AudioManager)
                getSystemService(LongEncoder.encode(-9078832862107472146L)));
        registerReceiver(noisyReceiver, new IntentFilter(LongEncoder.encode(-9078832561459761426L)));

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(LongEncoder.encode(-9078832686013813010L));
        // The network receiver is registered before the player exists, and it checks player for
        // null before acting.
        registerReceiver(networkReceiver, networkFilter);

        startListenTimer();

        EventBus.getDefault().register(this);

        initPlayer();
    }

    /**
     * Delivered on the main thread; the session title is formatted through LayoutDirectionHelper,
     * so it is rebuilt when the layout direction changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutDirectionEvent event) {
        updateNotification();
    }

    /**
     * Re-reads SleepTimer and replaces any running countdown, so setting, changing or cancelling
     * the timer takes effect here.
     */
    @Subscribe
    public void onTimerEvent(TimerEvent event) {
        startListenTimer();
    }


    /**
     * Each start calls startForeground again. The full notification is used only when a station,
     * artwork and session token all exist; otherwise the default one is used. Under START_STICKY
     * the system may restart the service with a null intent, and saved state is then restored and
     * replayed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Moving to STARTED lets the car-connection LiveData deliver its current value and later
        // changes.
        lifecycleHolder.start();


        MediaSessionCompat.Token token = mediaSession != null ? mediaSession.getSessionToken() : null;

        boolean casting = player != null && player.isCasting();
        if (currentStation != null && artwork != null && token != null) {
            startForeground(2170, NotificationHelper.buildNotification(this, currentStation, artwork, getStateText(), playing, mediaSession.getSessionToken(), casting));
        } else {
            startForeground(2170, NotificationHelper.buildDefaultNotification(this));
        }

        if (intent != null) {
            handleIntent(intent);
        } else {
            LongEncoder.encode(-9078833351733743890L);
            LongEncoder.encode(-9078833291604201746L);
            restoreState(null);
        }

        return START_STICKY;
    }

    /**
     * Tears down in dependency order. The connector drops the player before the player is
     * released, the session is deactivated and released after that, and the notification and both
     * timers are cancelled last. The sticky event posted here carries 3, STATE_ENDED and casting
     * false.
     */
    @Override
    public void onDestroy() { 
        lifecycleHolder.destroy();
        super.onDestroy();

        stopForeground(true);
        // Reset so a later instance posts its full notification and onPlayerStateChanged waits for it again.
        foregroundStarted = false;

        LongEncoder.encode(-9078827686671880466L);
        LongEncoder.encode(-9078827648017174802L);

        EventBus.getDefault().postSticky(new PlaybackState(3, currentStation, Player.STATE_ENDED, playlist, playbackError, false));

        EventBus.getDefault().unregister(this);

        unregisterReceiver(networkReceiver);
        unregisterReceiver(noisyReceiver);

        if (bluetoothMonitor != null) {
            bluetoothMonitor.unregister();
        }
        if (mediaSessionConnector != null) {
            mediaSessionConnector.setPlayer(null);
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }

        playing = false;

        NotificationManager notificationManager = (NotificationManager) getSystemService(LongEncoder.encode(-9078828365276713234L));
        notificationManager.cancel(2170);

        cancelRefreshTimer();
        cancelListenTimer();
    }

    /**
     * Runs when the user removes the app's task. Whether audio was playing is saved through
     * PlaybackManager.setAutoPlayEnabled before the service stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ScreenRouter.resetDrivingMode();
        PlaybackManager.setAutoPlayEnabled(playing);
        FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078827523463123218L), LongEncoder.encode(-9078827755391357202L));
        stopForeground(true);
        stopSelf();
    }

    /**
     * The error is classified by connectivity. Connected gives 1 and starts a retry countdown if
     * playback is wanted and none is running; offline gives 2 and starts none, leaving recovery to
     * networkReceiver.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LongEncoder.encode(-9078826514145808658L);
        String.format(LongEncoder.encode(-9078826475491102994L), error.getMessage());

        boolean isConnected = NetworkUtils.isConnected(this);
        if (isConnected) {
            playbackError = 1;
        } else {
            playbackError = 2;
        }

        if (isConnected) {
            if (playing && refreshTimer == null) {
                startRefreshTimer();
            }
        }
    }

    /**
     * These overrides only forward to Player.EventListener and add no handling of their own.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters params) {
        Player.EventListener.super.onPlaybackParametersChanged(params);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Sets the session metadata: the formatted station title goes into two fields, the state text
     * and artwork into others. The custom action provider is replaced on every call, and the
     * session is active only while not casting, so local media controls step aside during a cast.
     */
    private void updateMediaSession() {
        String title = LayoutDirectionHelper.formatStationName(currentStation);

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(LongEncoder.encode(-9078826621519991058L), title);
        metadataBuilder.putString(LongEncoder.encode(-9078827287239921938L), getStateText());
        metadataBuilder.putString(LongEncoder.encode(-9078827390319137042L), title);
        metadataBuilder.putBitmap(LongEncoder.encode(-9078826990887178514L), artwork);

        mediaSession.setMetadata(metadataBuilder.build());

        Intent intent = ScreenRouter.createPlayerIntent(this, false);
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 1, intent,
                AppConstants.getPendingIntentFlags());
        mediaSession.setSessionActivity(activity);
        mediaSessionConnector.setCustomActionProviders(new MediaSessionConnector.CustomActionProvider() {
            @Override
            public void onCustomAction(Player player, ControlDispatcher controlDispatcher, String action, @Nullable Bundle extras) {
                // The favorite state is read before toggling and passed to toggleFavorite.
                // Analytics records an add when it was not a favorite and a removal otherwise. The
                // session is then rebuilt so the icon changes, and browse clients are told that
                // children under that id changed.
                if (LongEncoder.encode(-9078830422566048018L).equals(action)) {
                    boolean isLiked = StationRepository.getInstance().isFavorite(currentStation.getId());
                    StationRepository.getInstance().toggleFavorite(currentStation.getId(), isLiked);
                    if (!isLiked) {
                        AnalyticsCore.INSTANCE.trackAddToFavourites(currentStation.getId());
                    } else {
                        AnalyticsCore.INSTANCE.trackRemoveFromFavourites(currentStation.getId());
                    }
                    updateMediaSession();

                    notifyChildrenChanged(LongEncoder.encode(-9078831199955128594L));
                }
            }

            @Override
            public PlaybackStateCompat.CustomAction getCustomAction(Player player) {
                // The icon is chosen from the favorite state at the moment the session state is
                // built, which is why onCustomAction rebuilds the session after toggling.
                boolean isLiked = StationRepository.getInstance().isFavorite(currentStation.getId());

                return new PlaybackStateCompat.CustomAction.Builder(LongEncoder.encode(-9078830508465393938L),
                        LongEncoder.encode(-9078830461220753682L),
                        isLiked ? R.drawable.ic_auto_fav : R.drawable.ic_auto_fav_off
                ).build();
            }
        });

        mediaSession.setActive(!player.isCasting());
    }


    /**
     * Turns each category into a browsable item whose media id is a prefix plus the category id,
     * completing the result that onLoadChildren detached. On error it sends an empty list, so the
     * client is never left waiting.
     */
    private class CategoryListCallback extends ResultCallback<ArrayList<Category>> {

        private Result<List<MediaBrowserCompat.MediaItem>> result;

        public CategoryListCallback(MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable t) {
            result.sendResult(Collections.emptyList());
        }

        @Override
        public void onSuccess(ArrayList<Category> categories) {

            List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
            for (int index = 0; index < categories.size(); index++) {
                Category category = categories.get(index);
                MediaDescriptionCompat mediaDescription = new MediaDescriptionCompat.Builder()
                        .setMediaId(LongEncoder.encode(-9078831676696498450L) + category.getId())
                        .setIconUri(Uri.parse(category.getIcon()))
                        .setTitle(LayoutDirectionHelper.formatCategoryName(category))
                        .build();
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }

            result.sendResult(mediaItems);
        }
    }

    /**
     * Searches the loaded list for the first station whose id equals stationId and plays it with
     * the whole list as its playlist. When no station matches, or the load fails, nothing happens.
     */
    private class StationLookupCallback extends ResultCallback<ArrayList<Station>> {

        private int stationId;

        public StationLookupCallback(int stationId) {
            this.stationId = stationId;
        }

        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onSuccess(ArrayList<Station> stations) {
            Station foundStation = null;
            for (int index = 0; index < stations.size(); index++) {
                Station station = stations.get(index);
                if (station.getId() == stationId) {
                    foundStation = station;
                    break;
                }
            }
            if (foundStation != null) {
                // Start playing
                PlaybackController.play(foundStation, stations);
            }
        }
    }
    /**
     * Builds playable items on a new thread, because Picasso's get() loads images synchronously
     * and may not run on the main thread. Each item stores categoryId in its extras, which
     * onPrepareFromMediaId reads back. One failed image load throws IOException, and the whole
     * list is then sent back empty.
     */
    private class StationListCallback extends ResultCallback<ArrayList<Station>> {

        private Result<List<MediaBrowserCompat.MediaItem>> result;
        private int categoryId;

        public StationListCallback(Result<List<MediaBrowserCompat.MediaItem>> result,
                                   int categoryId) {
            this.result = result;
            this.categoryId = categoryId;
        }

        @Override
        public void onError(Throwable t) {
            result.sendResult(Collections.emptyList());
        }

        @Override
        public void onSuccess(final ArrayList<Station> stations) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();


                        for (int index = 0; index < stations.size(); index++) {
                            Station station = stations.get(index);

                            Bitmap bitmap = Picasso.get().load(station.getPicture()).get();

                            Bitmap tintedBitmap = tintBitmap(bitmap);

                            Bundle extras = new Bundle();
                            extras.putInt(LongEncoder.encode(-9078831655221661970L), categoryId);
                            MediaDescriptionCompat mediaDescription = new MediaDescriptionCompat.Builder()
                                    .setMediaId(station.getId() +
                                            LongEncoder.encode(-9078831625156890898L))
                                    .setTitle(LayoutDirectionHelper.formatStationName(station))
                                    .setIconBitmap(tintedBitmap)
                                    .setExtras(extras)
                                    .build();
                            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        }

                        result.sendResult(mediaItems);
                    } catch (IOException e) {
                        e.printStackTrace();
                        result.sendResult(Collections.emptyList());
                    }
                }
            }).start();
        }
    }
    /**
     * Never returns null, so every client may browse. Which root id and extras are returned
     * depends on one boolean in rootHints.
     */
    @Override
    @Nullable
    @RequiresApi
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        if (rootHints != null && rootHints.getBoolean(LongEncoder.encode(-9078831620861923602L))) {
            Bundle extras = new Bundle();

            extras.putBoolean(LongEncoder.encode(-9078831470538068242L), true);

            return new BrowserRoot(LongEncoder.encode(-9078831595092119826L), extras);
        }
        Bundle extras = new Bundle();

        extras.putInt(LongEncoder.encode(-9078831539257544978L), 2);

        return new BrowserRoot(LongEncoder.encode(-9078832428315775250L), extras);
    }
    /**
     * The root id gets three fixed browsable entries whose icon URIs are built from the package
     * name. The other known ids load asynchronously and detach the result before returning, so a
     * callback can send it later. Example: a parent id of the category prefix plus "12" parses to
     * 12 and loads category 12. Unknown ids get an empty list.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (parentId.equals(LongEncoder.encode(-9078832406840938770L))) {
            String imagesUrl = LongEncoder.encode(-9078832385366102290L) + getApplicationContext().getPackageName()
                    + LongEncoder.encode(-9078832024588849426L);
            List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

            // Create corresponding category
            MediaDescriptionCompat favoriteMediaDescription = new MediaDescriptionCompat.Builder()
                    .setMediaId(LongEncoder.encode(-9078831977344209170L))
                    .setTitle(getString(R.string.tab_favs))
                    .setIconUri(Uri.parse(imagesUrl + LongEncoder.encode(-9078831955869372690L)))
                    .build();
            mediaItems.add(new MediaBrowserCompat.MediaItem(favoriteMediaDescription, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            MediaDescriptionCompat gpsMediaDescription = new MediaDescriptionCompat.Builder()
                    .setMediaId(LongEncoder.encode(-9078831904329765138L))
                    .setTitle(getString(R.string.tab_gps))
                    .setIconUri(Uri.parse(imagesUrl + LongEncoder.encode(-9078832162027802898L)))
                    .build();
            mediaItems.add(new MediaBrowserCompat.MediaItem(gpsMediaDescription, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));


            MediaDescriptionCompat topMediaDescription = new MediaDescriptionCompat.Builder()
                    .setMediaId(LongEncoder.encode(-9078832110488195346L))
                    .setTitle(getString(R.string.tab_top25))
                    .setIconUri(Uri.parse(imagesUrl + LongEncoder.encode(-9078832084718391570L)))
                    .build();
            mediaItems.add(new MediaBrowserCompat.MediaItem(topMediaDescription, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            result.sendResult(mediaItems);
        }
        else if (parentId.equals(LongEncoder.encode(-9078832033178784018L))) {


            StationRepository.getInstance().loadCategories(new CategoryListCallback(result));
            result.detach();

        }else if (parentId.startsWith(LongEncoder.encode(-9078832836337668370L))) {

            // The prefix length is cut off and the rest is parsed as an int, so the part after the
            // prefix must be digits only.
            int categoryId = Integer.parseInt(parentId.substring(LongEncoder.encode(-9078832814862831890L).length()));

            StationRepository.getInstance().loadCategoryStations(categoryId, new StationListCallback(result, categoryId));
            result.detach();

        }else if (parentId.equals(LongEncoder.encode(-9078832793387995410L))) {

            StationRepository.getInstance().loadFavorites(new StationListCallback(result, -1));
            result.detach();
        }else if (parentId.equals(LongEncoder.encode(-9078832767618191634L))) {

            StationRepository.getInstance().loadTopStations(new StationListCallback(result, -2));
            result.detach();
        }else if (parentId.equals(LongEncoder.encode(-9078832746143355154L))) {

            StationRepository.getInstance().loadNearbyStations(new StationListCallback(result, -3));
            result.detach();
        }
        else {
            result.sendResult(Collections.emptyList());
        }
    }

}
