/*
 * Exercises program start: the splash loading stations from a TestStationsServer shared by the
 * whole class, the theme codes of BaseAdActivity and SplashActivity, and which interstitial
 * network loads depending on remote config values. Firebase Analytics is shadowed, so logged event
 * names collect in one static list, and tests clear that list before relying on it. remote()
 * writes single config values under encoded keys, and waitFor polls while idling the main looper
 * so that work from other threads can post its results. InterstitialAdHolder,
 * AppLovinInterstitialManager and StationRepository are singletons whose state outlives a test,
 * which is why some tests clear or reset them first.
 */
package il.co.calteto.rlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import app.codes.LongEncoder;
import app.core.AppPreferences;
import data.StationRepository;
import data.TestStationsServer;
import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.managers.AppLovinInterstitialManager;
import il.co.calteto.rlive.managers.InterstitialAdHolder;
import stationsserver.StationsServer;

/** The program start from RLiveApp and the launcher, and the base activity's ads and theme. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowFirebaseAnalytics.class)
public class StartTest {

    private static StationsServer server;

    /** Records the events that reach Firebase Analytics. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        /**
         * Static so the test can read what any shadow instance recorded. Synchronized because the
         * test thread reads the list while events may be added from elsewhere.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        public void logEvent(String name, Bundle params) {
            // Only the event name is kept; the parameters are dropped.
            events.add(name);
        }
    }

    /** The smallest screen on BaseAdActivity. */
    public static class AdScreen extends BaseAdActivity {
        @NonNull
        @Override
        protected AnalyticsScreen getAnalyticsScreen() {
            // Only gives the base class a screen to report; any value would work.
            return AnalyticsScreen.MAIN;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestStationsServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestStationsServer.stop(server);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep, about 10 seconds. Each round idles the main looper
        // so callbacks posted by worker threads run, and the final assert fails the test on
        // timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void remote(long key, Object value) {
        // The map holds a single entry, so each call sets exactly one value for whatever code
        // reads it next.
        FirebaseRemoteConfig.getInstance().setValues(Collections.singletonMap(LongEncoder.encode(key), value));
    }

    @Test
    public void launcherLoadsStationsThenOpensMainScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(splash.get().findViewById(R.id.tvSlogan));
        // The splash moves to the main screen only after the stations load, so the test polls
        // instead of idling once.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After starting the main screen, the splash finishes itself.
        assertTrue(splash.get().isFinishing());
        // The stations came from the server into the repository's cache.
        assertTrue(new java.io.File(RLiveApp.getInstance().getFilesDir(), "stations_cache.json").length() > 0);
    }

    @Test
    public void themeCodes() {
        AppPreferences settings = RLiveApp.getInstance().getSettings();
        String key = RLiveApp.getInstance().getString(R.string.saved_theme_key);
        // create() is enough because applyTheme needs an activity instance but not a resumed one.
        BaseAdActivity screen = Robolectric.buildActivity(AdScreen.class).create().get();

        // Besides setting night mode, applyTheme stores a code under the saved theme key; the
        // stored code is a different encoded value from the argument.
        screen.applyTheme(LongEncoder.encode(-9078730989778178322L));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(LongEncoder.encode(-9078731659793076498L), settings.getStringValue(key));
        screen.applyTheme(LongEncoder.encode(-9078730998368112914L));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        screen.applyTheme("unknown");
        // The previous call left the mode at NO, so this passes whether an unknown code maps to NO
        // or is ignored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        screen.applyTheme(LongEncoder.encode(-9078730981188243730L));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // The splash reads its own codes; anything else follows the system.
        settings.put(key, LongEncoder.encode(-9078824164798697746L));
        // The static SplashActivity.applyTheme reads the saved key itself, so each case is set up
        // by writing settings before the call.
        SplashActivity.applyTheme(RLiveApp.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        settings.put(key, LongEncoder.encode(-9078823748186870034L));
        SplashActivity.applyTheme(RLiveApp.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        settings.put(key, LongEncoder.encode(-9078731659793076498L));
        SplashActivity.applyTheme(RLiveApp.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void interstitialNetworkFollowsRemoteValue() throws Exception {
        // Clearing the shared holder first ensures the wait below sees an ad loaded by this test
        // and not one left over.
        InterstitialAdHolder.INSTANCE.clear();
        remote(-9078730341238116626L, 1);
        Robolectric.buildActivity(AdScreen.class).setup();
        waitFor(() -> InterstitialAdHolder.INSTANCE.getInterstitialAd() != null);
        // With the first value at 1, the ad goes into InterstitialAdHolder and AppLovin is not
        // asked for one.
        assertNull(AppLovinInterstitialManager.INSTANCE.getCurrentAd());

        // Shown when the router allows it (no minutes set: the time rule holds); once dismissed,
        // the next ad is preloaded.
        remote(-9078731333375562002L, 1);
        // The loaded ad is kept so the test can later prove that a different one replaced it.
        Object first = InterstitialAdHolder.INSTANCE.getInterstitialAd();
        ShadowFirebaseAnalytics.events.clear();
        // Shows the held ad on a new screen; the two awaited event names are logged on the way
        // through show and dismissal.
        Robolectric.buildActivity(AdScreen.class).setup().get().showInterstitialAd();
        waitFor(() -> ShadowFirebaseAnalytics.events.contains(LongEncoder.encode(-9078762046686695698L)));
        assertTrue(ShadowFirebaseAnalytics.events.contains(LongEncoder.encode(-9078761763218854162L)));
        waitFor(() -> InterstitialAdHolder.INSTANCE.getInterstitialAd() != null);
        // assertNotSame shows the preload made a new ad object instead of keeping the one already
        // shown.
        assertNotSame(first, InterstitialAdHolder.INSTANCE.getInterstitialAd());

        remote(-9078730341238116626L, 0);
        remote(-9078731333375562002L, 0);
        Robolectric.buildActivity(AdScreen.class).setup();
        // With both values at 0 the screen uses AppLovin, whose manager holds a current ad right
        // after setup without any waiting.
        assertNotNull(AppLovinInterstitialManager.INSTANCE.getCurrentAd());
    }

    @Test
    public void analyticsEventReachesFirebase() throws Exception {
        ShadowFirebaseAnalytics.events.clear();
        AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.MAIN);
        AnalyticsCore.INSTANCE.trackAddWidget();
        waitFor(() -> ShadowFirebaseAnalytics.events.size() == 2);
        // Two different tracking calls must log two events with different names.
        assertFalse(ShadowFirebaseAnalytics.events.get(0).equals(ShadowFirebaseAnalytics.events.get(1)));
    }

    /** An app-open ad that stays on screen: it only counts its shows. */
    @Implements(AppOpenAd.class)
    public static class ShadowAppOpenAd {
        /**
         * Nothing here resets the counter, so it starts from whatever earlier tests in the same
         * run left behind.
         */
        static int shows;

        @Implementation
        public void show(Activity activity) {
            // Counts the call instead of showing anything, so the splash behaves as if the ad
            // stayed on screen.
            shows++;
        }
    }

    @Test
    @Config(shadows = ShadowAppOpenAd.class)
    public void appOpenAdShownOnTimeoutIsNotShownAgainWhenTheStationsArrive() throws Exception {
        // A returning user (the counter under the key it is read by) with the app-open ad selected.
        RLiveApp.getInstance().getSettings().put(LongEncoder.encode(-9078718908035174674L), 2L);
        remote(-9078824534165885202L, 1);
        Field field = StationRepository.class.getDeclaredField("worker");
        field.setAccessible(true);
        // Reflection reads the repository's private worker executor so the test can occupy it.
        ExecutorService worker = (ExecutorService) field.get(StationRepository.getInstance());
        CountDownLatch slowNetwork = new CountDownLatch(1);
        // This task blocks until the latch opens. The test relies on it holding back the station
        // load that the splash queues after it.
        worker.execute(() -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException ignored) {
            }
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Six seconds of main-looper time pass with the stations still held back, and the app-open
        // ad must have been shown once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, ShadowAppOpenAd.shows);
        slowNetwork.countDown();
        // Submitting an empty task and waiting on it ensures the released load has run; idling
        // then delivers its result on the main thread.
        worker.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1, so the stations arriving late do not show the ad a second time.
        assertEquals(1, ShadowAppOpenAd.shows);
    }

    @Test
    public void splashMovesOnOnceWhenASecondAdCallbackLeadsOn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // Takes the MainActivity intent the splash started normally, so only a later start would
        // remain.
        shadowOf(splash.get()).getNextStartedActivity();
        // The interstitial's click and then its hide both lead here.
        splash.get().launchMainAndFinish();
        // Nothing more was started, so the splash launches the main screen at most once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        TestStationsServer.forgetRepository();
    }

    @Test
    public void appLovinLoadsAgainAfterItsAdFailed() throws Exception {
        remote(-9078730341238116626L, 0);
        Robolectric.buildActivity(AdScreen.class).setup();
        // Value 0 routes the screen to AppLovin; its ad is kept for comparison after the failure.
        Object failed = AppLovinInterstitialManager.INSTANCE.getCurrentAd();
        // What the listener does when the load or the display fails.
        AppLovinInterstitialManager.INSTANCE.destroyAd();
        Robolectric.buildActivity(AdScreen.class).setup();
        assertNotNull(AppLovinInterstitialManager.INSTANCE.getCurrentAd());
        // The next screen creates a fresh ad instead of reusing the destroyed one.
        assertNotSame(failed, AppLovinInterstitialManager.INSTANCE.getCurrentAd());
    }
}
