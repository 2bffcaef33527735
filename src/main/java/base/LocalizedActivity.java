/*
 * attachBaseContext wraps the base context in the locale EdgeToEdgeHelper resolves, before the
 * activity is set up, so resources load in that language. changeLanguage saves the language,
 * applies the locale, then recreates so that step runs again. getAppLocale prefers the locale
 * given to setLocale and otherwise resolves one.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import locale.EdgeToEdgeHelper;

/**
 * An activity shown in the app language: the saved one, else this screen's default locale.
 * changeLanguage saves a new language and recreates the screen in it.
 */
public abstract class LocalizedActivity extends AppCompatActivity {

    /**
     * Captured when the activity object is made; getCurrentLocale falls back to it, but
     * attachBaseContext does not.
     */
    private Locale defaultLocale = Locale.getDefault();
    private Locale locale;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(EdgeToEdgeHelper.applyLocale(newBase, EdgeToEdgeHelper.resolveLocale(newBase)));
    }

    public void setDefaultLocale(Locale locale) {
        defaultLocale = locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        EdgeToEdgeHelper.applyLocale(this, locale);
    }

    public Locale getCurrentLocale() {
        return EdgeToEdgeHelper.resolveLocale(this, defaultLocale);
    }

    public Locale getAppLocale() {
        return locale != null ? locale : getCurrentLocale();
    }

    public void changeLanguage(Context context, String language) {
        EdgeToEdgeHelper.saveLanguage(context, language);
        setLocale(new Locale(language));
        recreate();
    }
}
