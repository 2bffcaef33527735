/*
 * Checks ScreenRouter's decisions under Robolectric by writing preferences and remote-config
 * values directly and reading the answers. It covers the returning-user count, when an
 * interstitial is due by elapsed minutes or by distinct shown ids, and which activity the player
 * intent opens. Keys are built with LongEncoder.encode from fixed longs. After every test,
 * clearRemote zeroes both remote values and calls resetSession, which clears the shown ids that
 * ScreenRouter keeps across calls.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.codes.LongEncoder;
import il.co.calteto.rlive.DrivingActivity;
import il.co.calteto.rlive.NowPlayingActivity;
import il.co.calteto.rlive.core.RLiveApp;

/**
 * ScreenRouter's rules. Each stored value is put under the key expression its reader uses: under
 * the hidden-strings stand-in the writers' keys (incrementCounter, resetSession,
 * startDrivingActivity) are other tokens than the readers', so those writers never reach them here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRouterTest {

    /**
     * The running app's settings, written directly instead of through ScreenRouter's writers.
     */
    private final AppPreferences settings = RLiveApp.getInstance().getSettings();

    /**
     * Puts one entry under the encoded key and hands it to FirebaseRemoteConfig, so each call sets
     * a single remote value.
     */
    private static void remote(long key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(LongEncoder.encode(key), value);
        FirebaseRemoteConfig.getInstance().setValues(values);
    }

    @After
    public void clearRemote() {
        // Zero for both remote values; as autoAdvanceByShownCount shows, a count of 0 turns the
        // shown-id rule off.
        remote(-9078722258109665554L, 0);
        remote(-9078722060541169938L, 0);
        ScreenRouter.resetSession();
    }

    @Test
    public void returningUserFromTheSecondCount() {
        // With no count stored the user is not returning; the assertions show that a count of 1
        // still is not, and 2 is the first returning value.
        assertFalse(ScreenRouter.isReturningUser());
        settings.put(LongEncoder.encode(-9078718908035174674L), 1L);
        assertFalse(ScreenRouter.isReturningUser());
        settings.put(LongEncoder.encode(-9078718908035174674L), 2L);
        assertTrue(ScreenRouter.isReturningUser());
    }

    @Test
    public void autoAdvanceByElapsedMinutes() {
        // The threshold is 30 minutes: 29 minutes since the stored time is not yet due, 31 minutes
        // is.
        remote(-9078722258109665554L, 30);
        long now = System.currentTimeMillis();
        settings.put(LongEncoder.encode(-9078722421318422802L), now - 29 * 60_000L);
        assertFalse(ScreenRouter.isInterstitialDue());
        settings.put(LongEncoder.encode(-9078722421318422802L), now - 31 * 60_000L);
        assertTrue(ScreenRouter.isInterstitialDue());
    }

    @Test
    public void autoAdvanceByShownCount() {
        // A 60-minute threshold against a time stored as now keeps the elapsed rule from firing,
        // so only the shown-id rule can make the interstitial due.
        remote(-9078722258109665554L, 60);
        long now = System.currentTimeMillis();
        settings.put(LongEncoder.encode(-9078722421318422802L), now);
        settings.put(LongEncoder.encode(-9078722167915352338L), now - 11_000L);
        // With a count of 2 and ids 5, 5 and then 6, the repeated 5 is not counted, so it takes 6
        // to reach two distinct ids.
        remote(-9078722060541169938L, 2);
        ScreenRouter.recordShownId(5);
        ScreenRouter.recordShownId(5);
        assertFalse(ScreenRouter.isInterstitialDue());
        ScreenRouter.recordShownId(6);
        assertTrue(ScreenRouter.isInterstitialDue());
        // A count of 0 turns the rule off, and resetSession forgets the shown ids.
        remote(-9078722060541169938L, 0);
        assertFalse(ScreenRouter.isInterstitialDue());
        remote(-9078722060541169938L, 2);
        ScreenRouter.resetSession();
        assertFalse(ScreenRouter.isInterstitialDue());
    }

    @Test
    public void playerIntentOpensDrivingScreenInDrivingMode() {
        // The true argument asks for driving mode. Without the driving preference set, the intent
        // still targets NowPlayingActivity and carries its boolean extra.
        Intent player = ScreenRouter.createPlayerIntent(RuntimeEnvironment.getApplication(), true);
        assertEquals(NowPlayingActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra(LongEncoder.encode(-9078721416296075538L), false));

        // Once this preference is true, the same call targets DrivingActivity instead.
        settings.put(LongEncoder.encode(-9078718688991842578L), true);
        Intent driving = ScreenRouter.createPlayerIntent(RuntimeEnvironment.getApplication(), true);
        assertEquals(DrivingActivity.class.getName(), driving.getComponent().getClassName());
        assertTrue(driving.getBooleanExtra(LongEncoder.encode(-9078721661109211410L), false));
    }
}
