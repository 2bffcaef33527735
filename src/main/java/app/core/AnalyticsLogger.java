/*
 * Static helpers that each send one Firebase Analytics event, or set one user property, through
 * the FirebaseAnalytics instance obtained with RLiveApp.getInstance() as its Context. Each event
 * or property name and each parameter key is the string LongEncoder.encode returns for a fixed
 * long, so the names exist only at run time. Most methods build a fresh Bundle from their
 * arguments, but logWidgetDisabled and logLocationPermissionGranted pass null and logEmptyEvent
 * passes an empty Bundle. The class keeps no state, so its methods are independent and can be
 * called in any order.
 */
package app.core;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import app.codes.LongEncoder;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.Podcast;
import il.co.calteto.rlive.models.Station;

import java.util.Locale;

public class AnalyticsLogger {

    /**
     * v goes into the bundle as given, with no trimming or length check, so a null v is stored as
     * a null parameter value.
     */
    public static void logStringValue(String v) {
        Bundle b = new Bundle();
        b.putString(LongEncoder.encode(-9078727390595584274L), v);
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078727343350944018L), b);
    }

    public static void logBooleanFlag(boolean state) {
        Bundle b = new Bundle();
        // The parameter carries one of two fixed strings picked by state rather than the boolean
        // itself, so reports group on exactly those two values.
        b.putString(LongEncoder.encode(-9078727927466496274L),
                state ? LongEncoder.encode(-9078727854452052242L) : LongEncoder.encode(-9078727558099308818L));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078727523739570450L), b);
    }

    public static void logPodcastSelected(Podcast p) {
        Bundle b = new Bundle();
        // The podcast id goes in with putLong while station ids elsewhere use putInt, so the two
        // id parameters have different types; p must not be null because its getters are called.
        b.putLong(LongEncoder.encode(-9078721253087318290L), p.getId());
        b.putString(LongEncoder.encode(-9078720930964771090L), p.getTitle());
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078720875130196242L), b);
    }

    public static void logStationSelected(Station s) {
        Bundle b = new Bundle();
        // s must not be null, since getId and getName are called on it before anything is logged.
        b.putInt(LongEncoder.encode(-9078721184367841554L), s.getId());
        b.putString(LongEncoder.encode(-9078721137123201298L), s.getName());
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078721356166533394L), b);
    }

    /**
     * A null bundle logs the event with no custom parameters.
     */
    public static void logWidgetDisabled() {
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078720467108303122L), null);
    }

    public static void logImageSource(Picasso.LoadedFrom src) {
        Bundle b = new Bundle();
        // This first value is kept when src is null or any LoadedFrom constant other than the
        // three checked below; for example MEMORY skips the DISK branch and takes the second
        // branch.
        String v = LongEncoder.encode(-9078727708423164178L);
        if (src == Picasso.LoadedFrom.DISK) {
            v = LongEncoder.encode(-9078727682653360402L);
        } else if (src == Picasso.LoadedFrom.MEMORY) {
            v = LongEncoder.encode(-9078727661178523922L);
        } else if (src == Picasso.LoadedFrom.NETWORK) {
            v = LongEncoder.encode(-9078727631113752850L);
        }
        b.putString(LongEncoder.encode(-9078727596754014482L), v);
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078728365553160466L), b);
    }

    /**
     * An empty Bundle, unlike the null used by logWidgetDisabled, still logs the event without
     * custom parameters.
     */
    public static void logEmptyEvent() {
        Bundle b = new Bundle();
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078727304696238354L), b);
    }

    public static void logLocationPermissionGranted() {
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078721665404178706L), null);
    }

    /**
     * Same shape as logStationSelected, but every key and the event name come from different
     * constants, so the two events are reported apart.
     */
    public static void logStationPlay(Station s) {
        Bundle b = new Bundle();
        b.putInt(LongEncoder.encode(-9078721046928888082L), s.getId());
        b.putString(LongEncoder.encode(-9078720999684247826L), s.getName());
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078721768483393810L), b);
    }

    public static void logAdClicked(int w, int h) {
        Bundle b = new Bundle();
        // Locale.US fixes how the numbers are written, so the same w and h give the same string
        // whatever the device locale is.
        b.putString(LongEncoder.encode(-9078728593186427154L),
                String.format(Locale.US, LongEncoder.encode(-9078728550236754194L), w, h));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078728799344857362L), b);
    }

    public static void logAdSizeMismatch(int w1, int h1, int w2, int h2) {
        Bundle b = new Bundle();
        // The first parameter is filled from w2 and h2 and the second from w1 and h1, so callers
        // must pass the pairs in that order.
        b.putString(LongEncoder.encode(-9078720565892550930L),
                String.format(Locale.US, LongEncoder.encode(-9078720776345948434L), w2, h2));
        b.putString(LongEncoder.encode(-9078720750576144658L),
                String.format(Locale.US, LongEncoder.encode(-9078720707626471698L), w1, h1));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078720406978760978L), b);
    }

    public static void logLogoSize(int w, int h) {
        Bundle b = new Bundle();
        // Formatted with Locale.US like logAdClicked, but with its own key, format string and
        // event name.
        b.putString(LongEncoder.encode(-9078728713445511442L),
                String.format(Locale.US, LongEncoder.encode(-9078720677561700626L), w, h));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078720651791896850L), b);
    }

    public static void logSearchQuery(String value) {
        Bundle b = new Bundle();
        // The query is logged as given; any cleanup has to happen before this call.
        b.putString(LongEncoder.encode(-9078728318308520210L), value);
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078728262473945362L), b);
    }

    public static void logStationDetails(Station s) {
        Bundle b = new Bundle();
        // s must not be null; the id and name go in under keys separate from those in
        // logStationSelected and logStationPlay.
        b.putInt(LongEncoder.encode(-9078728103560155410L), s.getId());
        b.putString(LongEncoder.encode(-9078728056315515154L), s.getName());
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078728000480940306L), b);
    }

    public static void logBoolSetting(boolean isTrue) {
        Bundle b = new Bundle();
        // Same two-value pattern as logBooleanFlag, with its own key, values and event name.
        b.putString(LongEncoder.encode(-9078726952508920082L),
                isTrue ? LongEncoder.encode(-9078727154372382994L) : LongEncoder.encode(-9078727132897546514L));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078727098537808146L), b);
    }

    public static void logBoolPreference(boolean enabled) {
        Bundle b = new Bundle();
        // Again a two-value string parameter, each constant distinct from those in logBoolSetting
        // and logBooleanFlag.
        b.putString(LongEncoder.encode(-9078727841567150354L),
                enabled ? LongEncoder.encode(-9078727768552706322L) : LongEncoder.encode(-9078727747077869842L));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .logEvent(LongEncoder.encode(-9078727712718131474L), b);
    }

    public static void logRemoteConfigValue() {
        // Reads whatever value Remote Config currently has active, with no fetch here; a key with
        // no value yields the library default of 0, which is then stored as the string "0".
        long flag = FirebaseRemoteConfig.getInstance()
                .getLong(LongEncoder.encode(-9078729035568058642L));
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .setUserProperty(LongEncoder.encode(-9078728649021002002L),
                        String.valueOf(flag));
    }

    /**
     * String.valueOf turns the count into the user property text, for example 3 becomes "3".
     */
    public static void setFavoritesCountProperty(int value) {
        FirebaseAnalytics
                .getInstance(RLiveApp.getInstance())
                .setUserProperty(LongEncoder.encode(-9078728829409628434L),
                        String.valueOf(value));
    }
}
