/*
 * Application subclass that sets up process-wide state at startup. It passes the base context and
 * the application context through a locale helper, tracks whether the process is in the foreground
 * via the process lifecycle, and creates the preferences object. onCreate forwards to
 * performOnCreate, which runs Application.onCreate, registers the foreground observer, publishes
 * the static instance, prepares settings and locale defaults, and starts the ad SDKs only when the
 * router's feature check passes. getInstance and getSettings return null until performOnCreate has
 * run.
 */
package il.co.calteto.rlive.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.codes.LongEncoder;
import app.core.AppConstants;
import app.core.AppPreferences;
import app.core.ScreenRouter;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import locale.EdgeToEdgeHelper;
import locale.LocaleHelper;

public class RLiveApp extends Application implements LifecycleObserver {

    private static RLiveApp instance;
    /**
     * Static and process-wide: the process lifecycle sets it on ON_START and ON_STOP for the app
     * as a whole, not for each activity.
     */
    private static boolean inForeground;
    private LocaleHelper localeHelper;
    private AppPreferences settings;

    {
        // Runs during construction, before the framework calls attachBaseContext, so the helper
        // already exists when that override uses it.
        localeHelper = new LocaleHelper(this);
    }

    public static RLiveApp getInstance() {
        return instance;
    }

    private static void logConsentDialogState(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // The consent state message is built but not used any further.
        LongEncoder.encode(-9078715210068332818L);
        new StringBuilder().append(LongEncoder.encode(-9078714879355851026L))
                .append(appLovinSdkConfiguration.getConsentDialogState());
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // The locale-adjusted context is handed to super so it is stored as the base.
        // MultiDex.install has to run here, before onCreate loads classes that may sit in
        // secondary dex files.
        super.attachBaseContext(localeHelper.attachLocale(base));
        MultiDex.install(this);
    }

    public AppPreferences getSettings() {
        return settings;
    }

    @Override
    public Context getApplicationContext() {
        // Callers get the context as processed by the locale helper, not the raw application
        // context.
        return localeHelper.localizeContext(super.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the system delivers a new configuration, the helper is asked to apply the app's
        // locale to this application again.
        localeHelper.refreshLocale(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inForeground = true;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lil/co/calteto/rlive/core/RLiveApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        performOnCreate(this);
    }

    /**
     * Lets the static performOnCreate reach Application.onCreate, which a static method cannot
     * call through super.
     */
    private void super$onCreate() {
        super.onCreate();
    }

    private void initSettings() {
        settings = new AppPreferences(this);
    }

    private void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider(LongEncoder.encode(-9078715227248202002L));
        // Consent and do-not-sell flags are set before initializeSdk, so they are already in place
        // when the SDK starts.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setDoNotSell(true, this);

        AppLovinSdk.initializeSdk(this, config -> logConsentDialogState(config));
    }

    public static void performOnCreate(RLiveApp app) {
        // Application.onCreate must run first, before any of the app's own setup.
        app.super$onCreate();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);

        // The instance is published before settings exist, so getInstance().getSettings() returns
        // null until initSettings below has run.
        instance = app;

        app.initSettings();

        // Every settings call below depends on initSettings having created the preferences first.
        app.getSettings().setLanguageIfEmpty(AppConstants.getPrimaryLocale().getLanguage());

        app.getSettings().applyDefaultPermissions(app);

        // The default locale is set before resolveLocale, so the resolution can fall back on it.
        EdgeToEdgeHelper.setDefaultLocale(AppConstants.getPrimaryLocale());
        EdgeToEdgeHelper.applyLocale(app, EdgeToEdgeHelper.resolveLocale(app));
        app.getSettings().setDefaultLanguageIfEmpty(AppConstants.getSecondaryLocale().getLanguage());

        // When the check fails, neither AppLovin nor Google Mobile Ads is initialized.
        if (ScreenRouter.isFeatureEnabled()) {
            app.initAppLovin();
            // Initialize the Google Mobile Ads SDK
            MobileAds.initialize(app, new InitializationLogger(app));
        }
    }


}
