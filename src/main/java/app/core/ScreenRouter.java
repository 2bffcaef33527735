/*
 * Decides whether an interstitial is due from Remote Config thresholds, stored timestamps and a
 * set of recorded ids, and builds and starts intents for the now-playing, driving and main
 * activities. shownIds is a static in-memory set shared by every caller: recordShownId adds to it,
 * resetSession clears it and stores the current time, and isInterstitialDue compares its size with
 * a Remote Config count. Settings are read through RLiveApp.getInstance().getSettings(). The
 * launch helpers pass their intents to startFromActivity or startFromContext, which log first and
 * then skip a null intent.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.utils.Logger;

import app.codes.LongEncoder;
import il.co.calteto.rlive.DrivingActivity;
import il.co.calteto.rlive.MainActivity;
import il.co.calteto.rlive.NowPlayingActivity;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.managers.AppLovinInterstitialManager;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Routes to the player, driving and main screens and tracks recorded ids.
 */
public class ScreenRouter {

    // Ids recorded via recordShownId, cleared by resetSession
    private static final HashSet<Integer> shownIds = new HashSet<>();

    /**
     * Returns true without reading any setting or config, as do isAvailable and isSupported.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isAvailable() {
        return true;
    }

    public static String getTag() {
        return LongEncoder.encode(-9078722292469403922L);
    }

    /**
     * Stores the current time under an encoded settings key and empties shownIds, so the count
     * condition in isInterstitialDue starts again from zero.
     */
    public static void resetSession() {
        // store the reset timestamp
        RLiveApp.getInstance()
                .getSettings()
                .put(LongEncoder.encode(-9078722945304432914L),
                        System.currentTimeMillis());

        // clear the recorded ids
        shownIds.clear();
    }

    public static void recordShownId(int id) {
        // HashSet ignores duplicates, so the size counts distinct ids; recording 5, 5 and 9 gives
        // a size of 2.
        shownIds.add(id);
    }

    // True when the remote config time or count threshold has been reached
    public static boolean isInterstitialDue() {
        // When interstitials are blocked, the method returns before reading any Remote Config
        // value.
        if (AppLovinInterstitialManager.INSTANCE.isInterstitialBlocked()) {
            return false;
        }
        long minMinutes = FirebaseRemoteConfig
                .getInstance().getLong(LongEncoder.encode(-9078722258109665554L));
        // True when more than minMinutes have passed since the stored time; with minMinutes 3
        // (180000 ms), a stored 1000000 and a current 1200000 give 200000, so true. A missing
        // stored time reads as 0, so the elapsed time is the whole epoch time.
        boolean timeCondition =
                TimeUnit.MINUTES.toMillis(minMinutes) <
                        (System.currentTimeMillis()
                                - RLiveApp.getInstance().getSettings().getLong(LongEncoder.encode(-9078722421318422802L)));
        long requiredCount = FirebaseRemoteConfig
                .getInstance().getLong(LongEncoder.encode(-9078722060541169938L));
        // requiredCount > 0 means a config value of 0, which is also the default for an unset key,
        // turns this path off; for example a required count of 3, three recorded ids and 15 s
        // since the second stored time give true.
        boolean countCondition =
                shownIds.size() >= requiredCount &&
                        requiredCount > 0 &&
                        TimeUnit.SECONDS.toMillis(10) <
                                (System.currentTimeMillis()
                                        - RLiveApp.getInstance().getSettings().getLong(LongEncoder.encode(-9078722167915352338L)));
        // results are not used
        LongEncoder.encode(-9078722082016006418L);
        String.format(LongEncoder.encode(-9078722867995021586L),
                timeCondition,
                countCondition);
        // Either condition alone is enough.
        return timeCondition || countCondition;
    }

    public static boolean isEligibleForPrompt() {
        // The counter reaches 2 only after incrementCounter has run twice, and offline mode turns
        // the prompt off.
        return !RLiveApp.getInstance().getSettings().isOfflineModeEnabled()
                && RLiveApp.getInstance().getSettings().getCounter() >= 2;
    }

    public static boolean canShowRateDialog() {
        // The Remote Config boolean defaults to false when unset, so the dialog stays off until
        // the config supplies true.
        return !RLiveApp.getInstance().getSettings().isAutoPlayEnabled()
                && FirebaseRemoteConfig
                .getInstance().getBoolean(LongEncoder.encode(-9078721631044440338L));
    }

    public static boolean isReturningUser() {
        // Same counter test as isEligibleForPrompt, but gated on the interstitial block instead of
        // offline mode.
        if (AppLovinInterstitialManager.INSTANCE.isInterstitialBlocked()) {
            return false;
        }
        return RLiveApp.getInstance().getSettings().getCounter() >= 2;
    }

    public static void resetDrivingMode() {
        // Clears the flag that startDrivingActivity sets to true.
        RLiveApp.getInstance().getSettings().setFirstLaunchDone(false);
    }

    public static void launchPlayer(Context context, boolean flag) {
        Intent i = createPlayerIntent(context, flag);
        // Starting an activity from a non-Activity Context such as a service needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags, and createPlayerIntent sets none,
        // so nothing is lost.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startFromContext(context, i);
    }

    public static void startDrivingActivity(Context context, boolean flag) {
        // The flag is written before the intent is built or started.
        RLiveApp.getInstance().getSettings().setFirstLaunchDone(true);

        Intent i = createDrivingIntent(context, flag);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startFromContext(context, i);
    }

    // Build the intent for the driving screen
    public static Intent createDrivingIntent(Context context, boolean flag) {
        Intent i = new Intent(context, DrivingActivity.class);
        // The boolean goes under a key separate from the one the now-playing intent uses, so each
        // screen reads its own extra.
        i.putExtra(LongEncoder.encode(-9078721661109211410L), flag);
        return i;
    }

    // Build the intent for the now playing screen, or the driving screen when that setting is on
    public static Intent createPlayerIntent(Context context, boolean flag) {
        // With driving mode on, the player request becomes the driving screen and flag passes
        // through unchanged.
        if (RLiveApp.getInstance().getSettings().isDrivingModeEnabled()) {
            return createDrivingIntent(context, flag);
        }
        Intent i = new Intent(context, NowPlayingActivity.class);
        i.putExtra(LongEncoder.encode(-9078721416296075538L), flag);
        return i;
    }

    public static boolean isSupported() {
        return true;
    }

    public static void openMainScreen(Activity activity, boolean isPrimary, boolean startAutoPlay) {
        Intent i = new Intent(activity, MainActivity.class);
        if (isPrimary) {
            // The extra is added only when isPrimary is true, so otherwise the receiving screen
            // sees no value for this key.
            i.putExtra(LongEncoder.encode(-9078721820023001362L), 17);
        }
        if (startAutoPlay) {
            // Likewise present only when startAutoPlay is true.
            i.putExtra(LongEncoder.encode(-9078721497900454162L), true);
        }
        startFromActivity(activity, i);
    }

    public static void startFromActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startFromContext(Context context, Intent intent) {
        // Same order as startFromActivity; the caller must already have added
        // FLAG_ACTIVITY_NEW_TASK when context is not an Activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
