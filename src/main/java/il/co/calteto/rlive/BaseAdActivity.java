/*
 * Abstract base for the app's activities that ties the screen lifecycle to interstitial ads,
 * dialogs, theme and orientation. On each start it reads a remote config long to pick AdMob
 * (nonzero) or AppLovin (zero), then preloads an interstitial into a shared singleton holder or
 * manager. Later, showInterstitialAd makes the same choice and shows the preloaded ad when
 * ScreenRouter says one is due. A resumed flag, set in onCreate and onResume and cleared in
 * onSaveInstanceState, gates fragment transactions; work asked for while it is false is queued and
 * replayed on the next onResume. Subclasses supply the analytics screen and may override
 * onContentReady.
 */
package il.co.calteto.rlive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import base.LocalizedActivity;
import callbacks.DialogCallback;
import app.codes.LongEncoder;
import app.core.AppConstants;
import app.core.AppPreferences;
import app.core.ScreenRouter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;

import dialogs.DialogConfig;
import dialogs.InternalAdsDialog;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.fragments.RateFragment;
import il.co.calteto.rlive.managers.AppLovinInterstitialManager;
import il.co.calteto.rlive.managers.InterstitialAdHolder;

import java.util.ArrayList;

import locale.EdgeToEdgeHelper;

@SuppressLint("Registered")
public abstract class BaseAdActivity extends LocalizedActivity {
    public static final String TAG = LongEncoder.encode(-9078725161507557650L);
    /**
     * Actions deferred while the activity cannot safely change fragments; they run in insertion
     * order and the list is emptied in onResume.
     */
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();
    /**
     * True from onCreate and each onResume until onSaveInstanceState, so it marks when fragment
     * transactions can still be committed without state loss.
     */
    private boolean resumed;
    private AlertDialog dialog;
    /**
     * One guard shared by both ad networks: while any load is in flight, neither
     * loadAdMobInterstitial nor loadAppLovinInterstitial starts another, and each load callback
     * resets it.
     */
    private boolean adLoading = false;
    @NonNull
    protected abstract AnalyticsScreen getAnalyticsScreen();
    /**
     * Attached to each AdMob interstitial just before it is shown, so dismissing one immediately
     * starts preloading the next.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            LongEncoder.encode(-9078729542374199570L);
            LongEncoder.encode(-9078729503719493906L);
            // The holder was already cleared when the ad showed, so this load passes its null
            // check and refills the holder for the next show.
            loadAdMobInterstitial();
            AnalyticsCore.INSTANCE.trackAdDismissed(getAnalyticsScreen());
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Clearing the holder on a failed show lets the next onStart or dismissal load a fresh
            // ad instead of retrying this one.
            InterstitialAdHolder.INSTANCE.clear();
            LongEncoder.encode(-9078730010525634834L);
            new StringBuilder().append(LongEncoder.encode(-9078729971870929170L)).append(adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            LongEncoder.encode(-9078730629000925458L);
            LongEncoder.encode(-9078730315468312850L);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The shown ad cannot be shown again, so it is removed from the shared holder at once;
            // loadAdMobInterstitial skips loading whenever the holder is non-null.
            InterstitialAdHolder.INSTANCE.clear();
            LongEncoder.encode(-9078729873086681362L);
            LongEncoder.encode(-9078729834431975698L);
        }
    };

    /**
     * Deferred form of requestSensorOrientation, queued while not resumed and run from onResume,
     * when popping the back stack is allowed again.
     */
    private void setSensorOrientation() {
        getSupportFragmentManager().popBackStack(LongEncoder.encode(-9078725191572328722L), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Clears the stored dialog before the callback runs, so a callback that opens another alert is
     * not blocked by the isShowing guard in showAlertDialog.
     */
    private void onPositiveClick(DialogCallback callback, DialogInterface dialog, int which) {
        this.dialog = null;
        if (callback != null) {
            callback.onPositive(dialog);
        }
    }

    private void onNegativeClick(DialogCallback callback, DialogInterface dialog, int which) {
        this.dialog = null;
        if (callback != null) {
            callback.onNegative(dialog);
        }
    }

    /**
     * Shows AdMob interstitial ad from the global holder.
     */
    private void showAdMobInterstitial() {
        LongEncoder.encode(-9078732664815423762L);
        LongEncoder.encode(-9078732901038625042L);
        // The ad comes from the process-wide holder filled by loadAdMobInterstitial, so an ad
        // preloaded by one activity can be shown by another.
        InterstitialAd ad = InterstitialAdHolder.INSTANCE.getInterstitialAd();
        if (ad != null) {
            // The callback must be set before show so dismissal, impression and failure events
            // reach this activity.
            ad.setFullScreenContentCallback(fullScreenCallback);
            ad.show(this);
            AnalyticsCore.INSTANCE.trackAdShowed(getAnalyticsScreen());
            // Showing resets the ScreenRouter session, which is what isInterstitialDue checks
            // before the next show.
            ScreenRouter.resetSession();
        } else {
            LongEncoder.encode(-9078732458656993554L);
            LongEncoder.encode(-9078732420002287890L);
        }
    }

    /**
     * Shows AppLovin interstitial ad from the manager.
     */
    private void showAppLovinInterstitial() {
        LongEncoder.encode(-9078732291153269010L);
        LongEncoder.encode(-9078732252498563346L);
        MaxInterstitialAd ad = AppLovinInterstitialManager.INSTANCE.getCurrentAd();
        // A loaded but not ready AppLovin ad is skipped; nothing is shown and no reload is started
        // here.
        if (ad != null && ad.isReady()) {
            ad.showAd();
            AnalyticsCore.INSTANCE.trackAdShowed(getAnalyticsScreen());
            ScreenRouter.resetSession();
        } else {
            LongEncoder.encode(-9078732093584773394L);
            LongEncoder.encode(-9078732054930067730L);
        }
    }

    protected void showRateDialog() {
        // Only while resumed: committing a fragment transaction after onSaveInstanceState throws,
        // so the rate screen is dropped rather than deferred.
        if (resumed) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, RateFragment.newInstance())
                    .addToBackStack(LongEncoder.encode(-9078733455089406226L))
                    .commit();
            // Opening the rate screen also turns ads off in the stored settings.
            RLiveApp.getInstance().getSettings().setAdsDisabled(true);
        }
    }

    protected void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(LongEncoder.encode(-9078733450794438930L));
        // The shared text is a fixed prefix with this app's package name appended.
        sendIntent.putExtra(LongEncoder.encode(-9078733059952414994L), LongEncoder.encode(-9078732948283265298L) + getPackageName());
        sendIntent.setType(LongEncoder.encode(-9078725024068604178L));
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.action_share)));
    }

    /**
     * Hook for subclasses, called at the end of every requestSensorOrientation whether the
     * orientation change ran now or was queued.
     */
    protected void onContentReady() {
    }

    public AppPreferences getAppPrefs() {
        return RLiveApp.getInstance().getSettings();
    }

    /**
     * When resumed, the named back stack entry and everything above it are popped and the sensor
     * orientation is applied now; otherwise the same work is queued for onResume.
     */
    public void requestSensorOrientation() {
        if (resumed) {
            getSupportFragmentManager().popBackStack(LongEncoder.encode(-9078725221637099794L), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            pendingActions.add(() -> setSensorOrientation());
        }
        onContentReady();
    }

    public void closeScreen() {
        finish();
    }

    protected boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default and current locale are set before super.onCreate runs.
        setDefaultLocale(AppConstants.getSecondaryLocale());
        setLocale(getCurrentLocale());
        super.onCreate(savedInstanceState);
        SplashActivity.applyTheme(getApplication());
        // Starting as true lets requests made before the first onResume run immediately instead of
        // waiting in the queue.
        resumed = true;
        // Hardware volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open alert so it does not outlive the activity's window.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves like back, and the item is still passed to super
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        resumed = true;
        // Each queued action runs once; the list is cleared only after all have run.
        if (pendingActions != null) {
            for (Runnable action : pendingActions) {
                action.run();
            }
            pendingActions.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved, fragment work must wait, so later requests are queued until
        // onResume sets the flag again.
        resumed = false;
    }

    public void onStart() {
        super.onStart();
        // Only the low 32 bits of the config value are tested: (int) cast keeps them, so any value
        // whose low word is zero selects AppLovin.
        long interType = FirebaseRemoteConfig.getInstance().getLong(LongEncoder.encode(-9078730341238116626L));
        if ((int) interType != 0) {
            LongEncoder.encode(-9078731170166804754L);
            LongEncoder.encode(-9078730856634192146L);
            // Preload on start only when no AdMob ad is held; loadAdMobInterstitial repeats this
            // check and also skips while another load is running.
            if (InterstitialAdHolder.INSTANCE.getInterstitialAd() == null) {
                loadAdMobInterstitial();
            }
        } else {
            LongEncoder.encode(-9078731032727851282L);
            LongEncoder.encode(-9078731268951052562L);
            MaxInterstitialAd ad = AppLovinInterstitialManager.INSTANCE.getCurrentAd();
            // A missing or not-ready ad triggers a load, but loadAppLovinInterstitial itself
            // returns whenever the manager holds any current ad.
            if (ad == null || !ad.isReady()) {
                loadAppLovinInterstitial();
            }
        }
    }

    public void onStop() {
        super.onStop();
    }

    void loadAdMobInterstitial() {
        // Returns when any load is running or an ad is already held, so at most one AdMob ad is
        // loaded and held at a time.
        if (adLoading || InterstitialAdHolder.INSTANCE.getInterstitialAd() != null) {
            return;
        }
        // Set before the asynchronous load starts and reset in both load callbacks.
        adLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                AppConstants.getAdMobInterstitialUnitId(),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        LongEncoder.encode(-9078737548193239314L);
                        new StringBuilder().append(LongEncoder.encode(-9078737509538533650L)).append(loadAdError.getMessage());
                        // A failed load leaves the holder empty so the next onStart or dismissal
                        // can try again.
                        InterstitialAdHolder.INSTANCE.setInterstitialAd(null);
                        adLoading = false;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        LongEncoder.encode(-9078736959782719762L);
                        LongEncoder.encode(-9078736921128014098L);
                        LongEncoder.encode(-9078737831661080850L);
                        new StringBuilder().append(LongEncoder.encode(-9078737793006375186L))
                                .append(interstitialAd.getResponseInfo().getMediationAdapterClassName());
                        // The loaded ad is stored in the shared holder, where
                        // showAdMobInterstitial and the onStart checks find it.
                        InterstitialAdHolder.INSTANCE.setInterstitialAd(interstitialAd);
                        adLoading = false;
                    }
                }
        );
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Edge-to-edge handling is applied only after the layout is inflated and the content root
        // exists.
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            EdgeToEdgeHelper.applyEdgeToEdge(this);
        }
    }

    /**
     * Loads AppLovin interstitial ad via the singleton manager.
     */
    void loadAppLovinInterstitial() {
        // Returns while any load is running or the manager already holds an ad, ready or not.
        if (adLoading || AppLovinInterstitialManager.INSTANCE.getCurrentAd() != null) {
            return;
        }
        adLoading = true;
        AppLovinInterstitialManager.INSTANCE.loadAd(this,
                new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        LongEncoder.encode(-9078735276155539730L);
                        LongEncoder.encode(-9078736062134554898L);
                        adLoading = false;
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        LongEncoder.encode(-9078736483041349906L);
                        new StringBuilder().append(LongEncoder.encode(-9078736444386644242L)).append(error.getMessage());
                        adLoading = false;
                        // A failed load clears the guard and hands the ad to the manager's
                        // destroyAd, so later calls can start over.
                        AppLovinInterstitialManager.INSTANCE.destroyAd();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        LongEncoder.encode(-9078736135148998930L);
                        LongEncoder.encode(-9078736096494293266L);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        LongEncoder.encode(-9078737277610299666L);
                        new StringBuilder().append(LongEncoder.encode(-9078737238955594002L)).append(error.getMessage());
                        adLoading = false;
                        AppLovinInterstitialManager.INSTANCE.destroyAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        LongEncoder.encode(-9078736732149453074L);
                        LongEncoder.encode(-9078736693494747410L);
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        LongEncoder.encode(-9078735877450961170L);
                        LongEncoder.encode(-9078735838796255506L);
                        // After the user closes the ad, the manager reloads it directly, so this
                        // path does not pass through the adLoading guard.
                        AppLovinInterstitialManager.INSTANCE.reloadAd();
                        AnalyticsCore.INSTANCE.trackAdDismissed(getAnalyticsScreen());
                    }
                }
        );
    }

    public void applyTheme(String code) {
        // Three theme codes are recognized; each sets the app-wide night mode and saves its value
        // under saved_theme_key. Any other code changes nothing, and a null code throws on equals.
        if (code.equals(LongEncoder.encode(-9078730998368112914L))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            RLiveApp.getInstance().getSettings().saveStringPair(
                    this,
                    getString(R.string.saved_theme_key),
                    LongEncoder.encode(-9078730972598309138L));
        } else if (code.equals(LongEncoder.encode(-9078730989778178322L))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            RLiveApp.getInstance().getSettings().saveStringPair(
                    this,
                    getString(R.string.saved_theme_key),
                    LongEncoder.encode(-9078731659793076498L));
        } else if (code.equals(LongEncoder.encode(-9078730981188243730L))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            RLiveApp.getInstance().getSettings().saveStringPair(
                    this,
                    getString(R.string.saved_theme_key),
                    LongEncoder.encode(-9078731792937062674L));
        }
    }

    protected void showInternalAdsDialog(InternalAdsDialog.DialogListener listener) {
        DialogConfig dialogConfig = new DialogConfig(
                R.string.internal_ads_dialog_global_layout_title,
                R.string.internal_ads_dialog_global_layout_content,
                R.string.internal_ads_dialog_global_layout_ok_btn
        );
        InternalAdsDialog.INSTANCE.show(this, dialogConfig, LongEncoder.encode(-9078733304765550866L), listener);
        // Opening this dialog also records the rating prompt as shown in the settings.
        RLiveApp.getInstance().getSettings().setRatingShown(true);
    }

    protected void showAlertDialog(String title, String message, String positiveBtnTitle, String negativeBtnTitle, boolean cancelable, DialogCallback callback) {
        // Only one alert at a time: a call while the stored dialog is showing is ignored. A dialog
        // closed by cancel stays stored but fails isShowing, so it does not block.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        if (positiveBtnTitle != null) {
            // Each button click goes through onPositiveClick or onNegativeClick, which clear the
            // stored dialog before invoking the optional callback.
            builder.setPositiveButton(positiveBtnTitle, (dialogInterface, which) -> onPositiveClick(callback, dialogInterface, which));
        }
        if (negativeBtnTitle != null) {
            builder.setNegativeButton(negativeBtnTitle, (dialogInterface, which) -> onNegativeClick(callback, dialogInterface, which));
        }
        // Any exception from creating, showing or coloring the dialog is caught and printed, so
        // this method does not throw from that block.
        try {
            dialog = builder.create();
            // The layout direction follows the locale, so titles and buttons mirror in
            // right-to-left languages.
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() != null) {
                dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            }
            dialog.show();
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_action_button));
            final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_negative_button));
            final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_negative_button));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an interstitial ad, picking AdMob or AppLovin by remote config,
     * when ScreenRouter allows it.
     */
    protected void showInterstitialAd() {
        // ScreenRouter decides whether enough has happened since the last reset; when it has not,
        // neither network is consulted.
        if (!ScreenRouter.isInterstitialDue()) {
            return;
        }
        long interType = FirebaseRemoteConfig.getInstance().getLong(LongEncoder.encode(-9078731333375562002L));
        // Same choice as onStart, so the network shown is the one that was preloaded unless the
        // config value changed in between.
        if ((int) interType != 0) {
            LongEncoder.encode(-9078732149419348242L);
            LongEncoder.encode(-9078732110764642578L);
            showAdMobInterstitial();
        } else {
            LongEncoder.encode(-9078731475109482770L);
            LongEncoder.encode(-9078731436454777106L);
            showAppLovinInterstitial();
        }
    }

}
