/*
 * Static holder for string constants that LongEncoder.encode produces when the class initializes,
 * for getters that return ad unit ids, for Android version checks and PendingIntent flag helpers,
 * and for two locale lookups. The constant fields are computed once at class load, while each ad
 * unit getter calls encode again on every call. The locale lookups compare the system language
 * with the codes in localesPrimary or localesSecondary and fall back to English. Those arrays and
 * defaultKey are not final, so other code can replace them, and the lookups read whatever array is
 * current.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import app.codes.LongEncoder;

import java.util.Locale;

/** Central place for keys and constants */
public class AppConstants {
    /**
     * Each KEY_ letter is only a position name; the value is the string encode returns for its
     * long, fixed for the life of the process.
     */
    public static final String KEY_A = LongEncoder.encode(-9078723988981485842L);
    public static final String KEY_B = LongEncoder.encode(-9078723950326780178L);
    public static final String KEY_C = LongEncoder.encode(-9078724061995929874L);
    public static final String KEY_D = LongEncoder.encode(-9078724023341224210L);
    public static final String KEY_E = LongEncoder.encode(-9078723675448873234L);
    public static final String KEY_F = LongEncoder.encode(-9078723602434429202L);
    public static final String KEY_G = LongEncoder.encode(-9078723735578415378L);
    public static final String KEY_H = LongEncoder.encode(-9078724684766187794L);
    public static final String KEY_I = LongEncoder.encode(-9078724250974490898L);
    public static final String KEY_J = LongEncoder.encode(-9078724388413444370L);
    public static final String KEY_K = LongEncoder.encode(-9078724319693967634L);
    public static final String KEY_L = LongEncoder.encode(-9078724281039261970L);

    public static final String KEY_M = LongEncoder.encode(-9078716219385647378L);
    public static final String KEY_N = LongEncoder.encode(-9078716356824600850L);
    public static final String KEY_O = LongEncoder.encode(-9078715970277544210L);
    public static final String KEY_P = LongEncoder.encode(-9078716077651726610L);
    public static final String KEY_Q = LongEncoder.encode(-9078716807796166930L);
    public static final String KEY_R = LongEncoder.encode(-9078716988184793362L);
    public static final String KEY_S = LongEncoder.encode(-9078716893695512850L);
    public static final String KEY_T = LongEncoder.encode(-9078716511443423506L);
    public static final String KEY_U = LongEncoder.encode(-9078716653177344274L);
    public static final String KEY_V = LongEncoder.encode(-9078717370436882706L);
    public static final String KEY_W = LongEncoder.encode(-9078717482106032402L);

    private static final String PRIVATE_KEY_A = LongEncoder.encode(-9078717091264008466L);
    private static final String PRIVATE_KEY_B = LongEncoder.encode(-9078717018249564434L);
    private static final String PRIVATE_KEY_C = LongEncoder.encode(-9078717220113027346L);
    private static final String PRIVATE_KEY_D = LongEncoder.encode(-9078717147098583314L);
    private static final String PRIVATE_KEY_E = LongEncoder.encode(-9078717898717860114L);
    private static final String PRIVATE_KEY_F = LongEncoder.encode(-9078718006092042514L);
    private static final String PRIVATE_KEY_G = LongEncoder.encode(-9078717563710411026L);

    public static final String KEY_H_PUBLIC = LongEncoder.encode(-9078718495718314258L);

    private static final String PRIVATE_KEY_I = LongEncoder.encode(-9078718603092496658L);
    private static final String PRIVATE_KEY_J = LongEncoder.encode(-9078718160710865170L);
    private static final String PRIVATE_KEY_K = LongEncoder.encode(-9078718268085047570L);

    /**
     * getPrimaryLocale walks these codes in order and returns the first one whose language
     * matches, so order decides ties.
     */
    public static String[] localesPrimary = { LongEncoder.encode(-9078718925215043858L), LongEncoder.encode(-9078719187208048914L), LongEncoder.encode(-9078719174323147026L), LongEncoder.encode(-9078719161438245138L), LongEncoder.encode(-9078719148553343250L) };
    public static String[] localesSecondary = { LongEncoder.encode(-9078719135668441362L), LongEncoder.encode(-9078719122783539474L) };

    public static String defaultKey = LongEncoder.encode(-9078719109898637586L);

    /**
     * smallestScreenWidthDp is the shorter screen side in dp and does not change with rotation;
     * for example 600 gives true and a 411dp phone gives false.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * encode runs on every call instead of being cached in a field like the KEY_ constants.
     */
    public static String getMrecAdUnitId() {
        return LongEncoder.encode(-9078722640361754898L);
    }

    public static String getCallbackInterstitialAdUnitId() {
        return LongEncoder.encode(-9078722584527180050L);
    }

    public static String getInterstitialAdUnitId() {
        return LongEncoder.encode(-9078722511512736018L);
    }

    // PendingIntent.FLAG_IMMUTABLE on Android 12+
    public static Integer getPendingIntentFlags() {
        // Below API 31 no flags are added. The return value is a boxed Integer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    // PendingIntent.FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on Android 12+
    public static Integer getPendingIntentFlagsAlt() {
        // Below API 31 the result is 0, so neither flag is set there, including
        // FLAG_UPDATE_CURRENT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0;
    }

    public static boolean isAndroidOreoOrNewer() {
        // Build.VERSION_CODES.O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroid8_1OrNewer() {
        // Build.VERSION_CODES.O_MR1 is API level 27.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public static String getAppOpenAdUnitId() {
        return LongEncoder.encode(-9078723056973582610L);
    }

    public static String getAdMobInterstitialUnitId() {
        return LongEncoder.encode(-9078723391981031698L);
    }

    public static String getBannerAdUnitId() {
        return LongEncoder.encode(-9078723499355214098L);
    }

    public static Locale getPrimaryLocale() {
        // This reads the system Resources, not the app's own, so a locale set only for the app
        // does not change the result.
        Locale sysLocale = Resources.getSystem().getConfiguration().locale;
        String lang = sysLocale.getLanguage();
        for (String sCode : localesPrimary) {
            Locale test = new Locale(sCode);
            // Only languages are compared, so a system locale of en_US matches a code of "en";
            // both sides go through Locale.getLanguage, so they get the same normalization.
            if (lang.equals(test.getLanguage())) {
                return test;
            }
        }
        // With no match, English is returned, not the system locale.
        return Locale.ENGLISH;
    }

    public static Locale getSecondaryLocale() {
        Locale sysLocale = Resources.getSystem().getConfiguration().locale;
        String lang = sysLocale.getLanguage();
        for (String sCode : localesSecondary) {
            // Same match as getPrimaryLocale, over the two secondary codes only.
            Locale test = new Locale(sCode);
            if (lang.equals(test.getLanguage())) {
                return test;
            }
        }
        return Locale.ENGLISH;
    }

}
