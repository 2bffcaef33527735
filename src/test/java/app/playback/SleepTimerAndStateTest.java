/*
 * Checks SleepTimer's countdown against Robolectric's paused main looper and counts the TimerEvent
 * posts it makes. It then checks which status string PlaybackState picks for combinations of its
 * constructor arguments. The test registers itself on the default EventBus only for the timer test
 * and unregisters in finally, so no later test receives its events.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.greenshpits.RLive.R;

import events.PlaybackState;
import events.TimerEvent;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerAndStateTest {

    /**
     * Incremented by onTimerEvent and read only after the main looper is idled, because the events
     * are posted there.
     */
    private int events;

    @Subscribe
    public void onTimerEvent(TimerEvent event) {
        events++;
    }

    @Test
    public void sleepTimerCountsDownAndPostsItsEventOnStartEndAndStop() {
        EventBus.getDefault().register(this);
        try {
            SleepTimer.start(15);
            // No event is counted before the looper runs, so start posts its event instead of
            // delivering it in place.
            assertEquals(0, events);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("posted on the main thread", 1, events);
            assertTrue(SleepTimer.isActive());
            // Fifteen minutes is 900000 ms, and no looper time has passed yet.
            assertEquals(15 * 60_000L, SleepTimer.getRemainingMillis());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            // Ten minutes of looper time leave 5 of the 15, which is 300000 ms.
            assertEquals(5 * 60_000L, SleepTimer.getRemainingMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
            // Six more minutes pass the 15-minute end, so the timer is inactive and reports 0, not
            // a negative value.
            assertFalse("runs out by itself", SleepTimer.isActive());
            assertEquals(0, SleepTimer.getRemainingMillis());
            SleepTimer.reset(); // PlayerService's countdown at its end
            shadowOf(Looper.getMainLooper()).idle();
            // Running out alone posted no second event; the count reaches 2 only after reset.
            assertEquals("the end is posted too", 2, events);

            SleepTimer.start(30);
            SleepTimer.stop();
            shadowOf(Looper.getMainLooper()).idle();
            // start and stop each post one event, taking the count from 2 to 4.
            assertEquals(4, events);
            assertFalse(SleepTimer.isActive());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void statusTextFollowsErrorThenStateAndMode() {
        // A nonzero fifth argument decides the string before the state does: 1 gives the plain
        // failure string and 2 the no-internet one, even with 2 as the first argument and 1 as the
        // third.
        assertEquals(R.string.player_state_failed, new PlaybackState(1, null, 3, null, 1, false).getStatusText());
        assertEquals(R.string.player_state_failed_no_internet, new PlaybackState(2, null, 1, null, 2, false).getStatusText());
        assertEquals(R.string.player_state_playing_now, new PlaybackState(1, null, 3, null, 0, false).getStatusText());
        // The last flag swaps the playing string for casting.
        assertEquals(R.string.player_state_casting, new PlaybackState(1, null, 3, null, 0, true).getStatusText());
        // With 1 as the first argument, a third argument of 2 shows loading, while 1 shows
        // pausing, as below.
        assertEquals(R.string.player_state_loading, new PlaybackState(1, null, 2, null, 0, false).getStatusText());
        // Pausing covers both a first argument of 2 and a third argument of 1.
        assertEquals(R.string.player_state_pausing_now, new PlaybackState(2, null, 3, null, 0, false).getStatusText());
        assertEquals(R.string.player_state_pausing_now, new PlaybackState(1, null, 1, null, 0, false).getStatusText());
    }
}
