/*
 * Exercises the code paths that command PlayerService under Robolectric and checks the Intents
 * they produce. It covers PlaybackController's play, load, pause and stop, the headset and call
 * receivers, the saved-state sync with and without auto-play, the Bluetooth monitor's unregister,
 * foreground shutdown in onDestroy, and the browse answer when a logo download fails. Intents are
 * taken in order from ShadowApplication's started-service queue, and nextServiceIntent checks that
 * each one targets PlayerService. Sticky PlaybackState events supply what the receivers read as
 * the current state, and they are cleared after each test.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.telephony.TelephonyManager;

import androidx.media.MediaBrowserServiceCompat;

import app.codes.LongEncoder;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import events.PlaybackState;

import il.co.calteto.rlive.PlayerService;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.player.BluetoothStateMonitor;
import il.co.calteto.rlive.player.HeadsetReceiver;
import il.co.calteto.rlive.services.CallReceiver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import data.ResultCallback;
import data.StationRepository;
import data.TestStationsServer;

import stationsserver.StationsServer;

/** PlaybackController's service intents, and the parts that command the service through it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {

    // The service's own expressions for its actions and extras (PlayerService.handleIntent).
    private static final String PLAY = LongEncoder.encode(-9078833961619099922L);
    private static final String PAUSE = LongEncoder.encode(-9078833656676421906L);
    private static final String STATION = LongEncoder.encode(-9078833081150804242L);
    private static final String PLAYLIST = LongEncoder.encode(-9078833008136360210L);

    /**
     * The Robolectric application; shadowApp records the services and activities it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private static Station station(int id) {
        // Builds a Station from minimal JSON holding only an id and a local stream URL that ends
        // in that id.
        return new Gson().fromJson("{\"id\":" + id + ",\"stream_url\":\"http://127.0.0.1/" + id + "\"}", Station.class);
    }

    private Intent nextServiceIntent() {
        // Removes and returns the oldest started-service Intent, or null when none is left, so
        // each call consumes one.
        Intent intent = shadowApp.getNextStartedService();
        if (intent != null) {
            // Only non-null intents are checked, so callers can still assert that none was sent.
            assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    @After
    public void clearSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void controllerIntentsCarryTheStationAndACopyOfTheQueue() {
        ArrayList<Station> queue = new ArrayList<>(Arrays.asList(station(3), station(7)));
        // Playing the second station sends it as the STATION extra and the whole list as PLAYLIST.
        PlaybackController.play(queue.get(1), queue);
        // Clearing the caller's list after the call still leaves both stations in the intent, so
        // the intent's playlist does not depend on the list the caller keeps.
        queue.clear();
        Intent play = nextServiceIntent();
        assertEquals(PLAY, play.getAction());
        assertEquals(7, ((Station) Parcels.unwrap(play.getParcelableExtra(STATION))).getId());
        List<Station> sent = Parcels.unwrap(play.getParcelableExtra(PLAYLIST));
        assertEquals(Arrays.asList(station(3), station(7)), sent);

        // load differs from play in carrying no action, only the station.
        PlaybackController.load(station(3), new ArrayList<>(Arrays.asList(station(3))));
        Intent load = nextServiceIntent();
        assertNull("an action the service does not handle", load.getAction());
        assertNotNull(load.getParcelableExtra(STATION));

        PlaybackController.pause();
        Intent pause = nextServiceIntent();
        assertEquals(PAUSE, pause.getAction());
        // pause carries only its action, with no station.
        assertFalse(pause.hasExtra(STATION));

        PlaybackController.stop();
        // stop stops the service instead of sending an intent, so the started-service queue stays
        // empty afterwards.
        assertEquals(PlayerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(nextServiceIntent());
    }

    @Test
    public void headsetUnplugPausesOnceAfterAPlug() {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Marking a wired headset as on before the receiver is built gives the first unplug a plug
        // to follow.
        audioManager.setWiredHeadsetOn(true);
        HeadsetReceiver receiver = new HeadsetReceiver(audioManager);
        // The receiver's own expressions for the plug action and its state extra.
        Intent unplug = new Intent(LongEncoder.encode(-9078697046651638034L))
                .putExtra(LongEncoder.encode(-9078697171205689618L), 0);
        receiver.onReceive(app, unplug);
        // The first unplug sends a pause; the second, with no plug in between, sends nothing.
        assertEquals(PAUSE, nextServiceIntent().getAction());
        receiver.onReceive(app, unplug);
        assertNull(nextServiceIntent());
    }

    @Test
    public void callPausesOnlyWhilePlaying_andResumesWhatItPaused() {
        CallReceiver receiver = new CallReceiver();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);

        // A first argument of 2 is the paused case here, so the call neither pauses nor resumes
        // and no intent is sent.
        EventBus.getDefault().postSticky(new PlaybackState(2, station(3), 3, null, 0, false));
        receiver.onReceive(app, ringing);
        receiver.onReceive(app, idle);
        assertNull("paused before the call: left alone", nextServiceIntent());

        // With 1 as the first argument, ringing sends a pause.
        EventBus.getDefault().postSticky(new PlaybackState(1, station(3), 3, null, 0, false));
        receiver.onReceive(app, ringing);
        assertEquals(PAUSE, nextServiceIntent().getAction());
        // The sticky state is switched to paused, and idle still resumes with PLAY because the
        // receiver made that pause itself.
        EventBus.getDefault().postSticky(new PlaybackState(2, station(3), 3, null, 0, false));
        receiver.onReceive(app, idle);
        assertEquals(PLAY, nextServiceIntent().getAction());
    }

    @Test
    public void syncPlaybackStartsTheSavedStateWithAutoPlay_elseOnlyLoadsIt() throws Exception {
        ArrayList<Station> queue = new ArrayList<>(Arrays.asList(station(3), station(7)));
        // The saved state has station 3 as current, the two-station queue, and the playing flag
        // set to true.
        StationRepository.getInstance().savePlayerState(new PlayerState(queue.get(0), queue, true, "test"));
        // The gate PlaybackManager.isAutoPlayEnabled reads, under its own expression.
        String autoPlay = LongEncoder.decode(-9078752851161714962L);

        RLiveApp.getInstance().getSettings().put(autoPlay, true);
        // syncPlayback answers asynchronously, hence the polling in awaitServiceIntent.
        PlaybackManager.syncPlayback();
        Intent play = awaitServiceIntent();
        assertEquals(PLAY, play.getAction());
        assertEquals(3, ((Station) Parcels.unwrap(play.getParcelableExtra(STATION))).getId());
        // With auto-play on, the saved station is played and the player screen is started as well.
        assertNotNull("the player screen opens", shadowApp.getNextStartedActivity());

        RLiveApp.getInstance().getSettings().put(autoPlay, false);
        PlaybackManager.syncPlayback();
        // With auto-play off, the same saved state is only loaded: the intent arrives with no
        // action.
        assertNull(awaitServiceIntent().getAction());

        // A sticky state with 1 as the first argument makes syncPlayback leave the service alone.
        // The sleep and idle give any late intent time to arrive before asserting that none came.
        EventBus.getDefault().postSticky(new PlaybackState(1, station(3), 3, queue, 0, false));
        PlaybackManager.syncPlayback();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a running service is left alone", nextServiceIntent());
    }

    private Intent awaitServiceIntent() throws InterruptedException {
        // Up to 300 rounds of idling the main looper and waiting 10 ms, about three seconds,
        // before the test fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = nextServiceIntent();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no service intent");
    }

    @Test
    public void autoPlaySetterWritesWhileAutoPlayIsOff() {
        // Auto-play is switched off first under the gate key; the setter's write is then read back
        // under the key built from the second long.
        RLiveApp.getInstance().getSettings().put(LongEncoder.decode(-9078752851161714962L), false);
        PlaybackManager.setAutoPlayEnabled(true);
        // The key the setter writes, under its own expression.
        assertTrue(RLiveApp.getInstance().getSettings().getBoolean(LongEncoder.decode(-9078753207644000530L)));
    }

    @Test
    public void bluetoothMonitorLetsGoOfItsReceiverWithoutAConnection() {
        // Built here but registered directly with the app below, so unregister is checked against
        // a registration made outside register().
        BluetoothStateMonitor monitor = new BluetoothStateMonitor(app);
        // register()'s receiver, under the monitor's own expression (its BluetoothManager, asked for
        // under a hidden name, is null here).
        Intent state = new Intent(LongEncoder.encode(-9078738969827414290L));
        app.registerReceiver(monitor, new IntentFilter(state.getAction()));
        // unregister has to remove the receiver even though no Bluetooth connection was ever seen.
        monitor.unregister();
        assertFalse(shadowApp.hasReceiverForIntent(state));
    }

    @Test
    public void destroyedServiceLeavesTheForeground() {
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class);
        try {
            // Whatever part of onCreate ran has already posted a foreground notification, which
            // the next assertion relies on.
            controller.create();
        } catch (RuntimeException stopsHere) {
            // onCreate stops at the AudioManager asked for under a hidden name.
        }
        PlayerService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        try {
            service.onDestroy();
        } catch (RuntimeException stopsHere) {
            // onDestroy stops at the NotificationManager asked for under a hidden name.
        }
        // Foreground is stopped before the point where onDestroy throws, so this assertion holds
        // despite the exception.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void browsedListIsAnsweredWhenAStationLogoFails() throws Exception {
        // Registers Picasso's provider so Picasso can start from the app context in this test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StationsServer server = TestStationsServer.start();
        try {
            boolean[] loaded = new boolean[1];
            // Loads the main stations first so the repository holds them before a favourite is
            // set; the loop below waits about three seconds at most for the callback.
            StationRepository.getInstance().loadMainStations(new ResultCallback<ArrayList<Station>>() {
                @Override
                public void onSuccess(ArrayList<Station> stations) {
                    loaded[0] = true;
                }

                @Override
                public void onError(Throwable error) {
                }
            });
            for (int i = 0; i < 300 && !loaded[0]; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Makes station 3 a favourite; the false argument is its current favourite state, as
            // in the tests where toggleFavorite receives isFavorite(id).
            StationRepository.getInstance().toggleFavorite(3, false);
            server.stop(); // the favourite's logo can no longer be downloaded

            // Result's constructor is not public, so reflection builds one; the Object argument is
            // only an identifying tag.
            Constructor<MediaBrowserServiceCompat.Result> create = MediaBrowserServiceCompat.Result.class.getDeclaredConstructor(Object.class);
            create.setAccessible(true);
            MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result = create.newInstance("favourites");
            // mSendResultCalled is the library's private flag that is set once a result is sent;
            // polling it shows whether the service answered.
            Field sent = MediaBrowserServiceCompat.Result.class.getDeclaredField("mSendResultCalled");
            sent.setAccessible(true);
            // The service's own expression for the favourites node.
            Robolectric.buildService(PlayerService.class).get().onLoadChildren(LongEncoder.encode(-9078832793387995410L), result);
            // Waits up to 500 rounds of 10 ms, about five seconds, for the service to answer
            // despite the failed logo download.
            for (int i = 0; i < 500 && !sent.getBoolean(result); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the client gets an answer", sent.getBoolean(result));
        } finally {
            // Runs even when an assertion fails; the server may already be stopped by this point.
            TestStationsServer.stop(server);
        }
    }
}
