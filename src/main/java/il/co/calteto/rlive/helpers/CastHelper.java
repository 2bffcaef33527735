/*
 * Wraps Cast framework calls behind a Play services check. getSession returns the current cast
 * session, or null when services are missing or no session exists. The device name and play-resume
 * helpers build on getSession and do nothing or return empty without a session. getCastContext
 * skips that check, so its callers must check first.
 */
package il.co.calteto.rlive.helpers;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Cast framework access for the player. Without Play services (as on a test host) casting is
 * unavailable and there is no cast session.
 */
public class CastHelper {

    public static boolean isCastAvailable(Context context) {
        // Only a SUCCESS result counts, so missing, disabled or outdated Play services all mean
        // casting is unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The cast side handed to the station player.
     */
    public static CastContext getCastContext(Context context) {
        // Unlike getSession, this does not check isCastAvailable first.
        return CastContext.getSharedInstance(context);
    }

    /**
     * Friendly name of the device being cast to; empty without a cast session.
     */
    public static String getCastDeviceName(Context context) {
        CastSession session = getSession(context);
        // Either the session or its device can be null, and both cases give "".
        return session != null && session.getCastDevice() != null ? session.getCastDevice().getFriendlyName() : "";
    }

    /**
     * Resumes playback on the cast device of the current session, if any.
     */
    public static void enableCasting(Context context) {
        CastSession session = getSession(context);
        // Without a session or a remote media client nothing happens.
        if (session != null && session.getRemoteMediaClient() != null) {
            session.getRemoteMediaClient().play();
        }
    }

    /**
     * The current cast session; null without Play services or without a session.
     */
    public static CastSession getSession(Context context) {
        if (!isCastAvailable(context)) {
            return null;
        }
        // This is null when the framework has no current cast session.
        return CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
    }
}
