/*
 * Runs the app's player stack under Robolectric with the shadow AudioManager, which records focus
 * requests and abandons and can be told how to answer the next request. Only the first test plays
 * real audio, fetching a WAV stream from a local stations server through StationPlayer until
 * ExoPlayer reports READY. It then pauses and checks that focus was given back. The other two
 * tests use the bare decorator with no media set, so they exercise only its focus logic. The main
 * looper is advanced by hand each time, because listener callbacks and focus handling are
 * delivered there.
 */
package il.co.calteto.rlive.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import il.co.calteto.rlive.models.Station;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationsserver.StationsServer;

/** The service's player: the audio-focus decorator over a real ExoPlayer, on a stream of the stations server. */
@RunWith(RobolectricTestRunner.class)
public class StationPlayerTest {

    @Test
    public void stationStreamReachesReadyWithFocus_thenPausesAndGivesFocusBack() throws Exception {
        StationsServer server = StationsServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The StationPlayer wraps the focus decorator, so play and pause on it go through the
        // focus logic checked below.
        StationPlayer player = new StationPlayer(decorator(audioManager), null, "RLive-test", context);
        // An array lets the anonymous listener write back. Slot 0 holds the last playWhenReady
        // reported, and slot 1 latches true once READY has been seen, since |= keeps it set
        // through later state changes.
        final boolean[] reported = new boolean[2];
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                reported[0] = playWhenReady;
                reported[1] |= playbackState == Player.STATE_READY;
            }
        });
        try {
            Station station = new Station();
            station.setUrl(server.getBaseUrl() + "stream/3.wav");
            player.setStation(station);
            player.setPlayWhenReady(true);
            // Loading runs on ExoPlayer's own threads. Each round gives them 5 ms of real time and
            // then delivers whatever they posted by advancing the looper 20 ms. The loop gives up
            // after 1000 rounds, at least 5 s of real sleep.
            for (int i = 0; i < 1000 && !reported[1]; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            assertTrue("listeners hear the ready state", reported[1]);
            assertTrue(reported[0]);
            assertTrue(player.getPlayWhenReady());
            assertNotNull("focus requested", shadowOf(audioManager).getLastAudioFocusRequest());
            assertFalse(player.isCasting());

            player.setPlayWhenReady(false);
            // idle() delivers the pause's listener callback and focus handling, which the three
            // checks below depend on.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(player.getPlayWhenReady());
            assertFalse(reported[0]);
            // An abandoned request on record shows that the pause released focus.
            assertNotNull("focus given back", shadowOf(audioManager).getLastAbandonedAudioFocusRequest());
        } finally {
            player.release();
            server.stop();
        }
    }

    /**
     * Music content with media usage. Each call builds a fresh SimpleExoPlayer on the application
     * context, which the caller must release.
     */
    private static AudioFocusExoPlayerDecorator decorator(AudioManager audioManager) {
        AudioAttributesCompat attributes = new AudioAttributesCompat.Builder()
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).setUsage(AudioAttributesCompat.USAGE_MEDIA).build();
        return new AudioFocusExoPlayerDecorator(attributes, audioManager, new SimpleExoPlayer.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void refusedFocusLeavesThePlayerPaused() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioFocusExoPlayerDecorator player = decorator(audioManager);
        // Only the next focus request is answered with failure.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        player.setPlayWhenReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The decorator must not pass the true on to the player when focus is refused.
        assertFalse("a call holds the focus", player.getPlayWhenReady());
        player.release();
    }

    @Test
    public void stopAfterAPermanentFocusLossStaysStoppedWhenTheOtherAudioEnds() throws Exception {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioFocusExoPlayerDecorator player = decorator(audioManager);
        player.setPlayWhenReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());

        // Calls the recorded request's listener directly with a permanent loss, as the system
        // would when another app takes the audio.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        player.stop();
        Thread.sleep(200); // the other audio has ended: the helper thread takes the focus back
        shadowOf(Looper.getMainLooper()).idle();
        // The stop came after the loss, so regaining focus later must not set playWhenReady back
        // to true.
        assertFalse("the user stopped it", player.getPlayWhenReady());
        player.release();
    }
}
