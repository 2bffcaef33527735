/*
 * Fetches and activates remote values in one step, then runs the callback whatever the outcome, so
 * callers continue after a failure too.
 */
package il.co.calteto.rlive.helpers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Loads the remote values. No defaults are set: a value not fetched reads as 0 or false.
 */
public class RemoteConfigHelper {

    /** onDone runs on the main thread when the fetch ends, whether it succeeded or failed. */
    public static void fetchRemoteConfig(Runnable onDone) {
        // onDone must not be null.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> onDone.run());
    }
}
