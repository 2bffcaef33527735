/*
 * Wraps EdgeToEdgeHelper for the application's context hooks. attachLocale resolves the saved
 * language from the base context, and localizeContext reuses whatever locale was last applied.
 * refreshLocale reads the saved language again through the stored application, not through the
 * context it is given.
 */
package locale;

import android.app.Application;
import android.content.Context;

/**
 * Gives the application's contexts the app locale. Built before attachBaseContext, so the
 * constructor only keeps the application.
 */
public class LocaleHelper {

    private final Application application;

    public LocaleHelper(Application application) {
        this.application = application;
    }

    public Context attachLocale(Context base) {
        return EdgeToEdgeHelper.applyLocale(base, EdgeToEdgeHelper.resolveLocale(base));
    }

    public Context localizeContext(Context context) {
        return EdgeToEdgeHelper.applyLocale(context, EdgeToEdgeHelper.getLocale());
    }

    public void refreshLocale(Context context) {
        EdgeToEdgeHelper.applyLocale(context, EdgeToEdgeHelper.resolveLocale(application));
    }
}
