/*
 * Two separate jobs share this class: laying an activity out under the status and navigation bars
 * with padding taken from the window insets, and choosing and applying the app language. The
 * language is read from the default shared preferences under LANGUAGE_KEY, with defaultLocale as
 * the fallback. applyLocale sets the JVM default, records the locale in current, and updates the
 * context's resources in place when their first locale differs. getLocale returns that record, so
 * callers get the last locale applied, not the one saved.
 */
package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.codes.LongEncoder;

import java.util.Locale;

/**
 * Draws activities behind the system bars, and keeps the app locale: the saved language, else the
 * default one, applied to a context's resources and to Locale.getDefault().
 */
public class EdgeToEdgeHelper {

    // The key AppPreferences.setLanguageIfEmpty writes the language under.
    private static final String LANGUAGE_KEY = LongEncoder.encode(-9078719225862754578L);

    /**
     * The fallback for resolveLocale(Context) when no language is saved; setDefaultLocale replaces
     * it for all later calls.
     */
    private static Locale defaultLocale = Locale.ENGLISH;
    /**
     * Set by applyLocale; null until its first call.
     */
    private static Locale current;

    public static void applyEdgeToEdge(Activity activity) {
        // Passing false stops the decor from fitting system windows, so content draws behind the
        // bars and the listener below has to pad it.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the content view by the bar sizes; for example, a 24px status bar gives 24px of
            // top padding.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returning CONSUMED keeps the insets from reaching child views, so they are not
            // padded a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public static void setDefaultLocale(Locale locale) {
        defaultLocale = locale;
    }

    /** The saved language, or the default locale when none is saved. */
    public static Locale resolveLocale(Context context) {
        return resolveLocale(context, defaultLocale);
    }

    public static Locale resolveLocale(Context context, Locale fallback) {
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, null);
        // An empty or missing value gives the fallback. Any other string becomes a language-only
        // Locale; for example, a saved "fr" gives new Locale("fr").
        return TextUtils.isEmpty(lang) ? fallback : new Locale(lang);
    }

    public static void saveLanguage(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANGUAGE_KEY, language).apply();
    }

    @SuppressWarnings("deprecation")
    public static Context applyLocale(Context context, Locale locale) {
        current = locale;
        // The JVM default is set even when the resources already match, so formatting follows the
        // app locale.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // Returns early when the primary resource locale already equals the wanted one. Either
        // way, the context passed in is returned, never a new one.
        if (locale.equals(res.getConfiguration().getLocales().get(0))) {
            return context;
        }
        // The configuration is copied so the live one is not changed before updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // Layout direction follows the locale, so right-to-left languages mirror the layout.
        config.setLayoutDirection(locale);
        // updateConfiguration is deprecated, hence the suppression. It changes the Resources
        // object shared by everything holding this context.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }

    /** The locale last applied, or the JVM default before any. */
    public static Locale getLocale() {
        return current != null ? current : Locale.getDefault();
    }
}
