/*
 * Holds the launch screen until a station load and an ad decision have both finished, or until a
 * six-second timeout fires, then opens the player or the main screen. onCreate starts the timeout,
 * picks the ad path for returning users from a remote config value, and starts a station load
 * either from the launching intent or from the remote station list. Each load outcome sets a flag
 * and calls tryShowAppOpenAd. When the gate opens, that method shows a loaded app-open ad first if
 * there is one, then navigates through launchMainAndFinish. The flags, the ad and the loaded
 * station are fields shared by all these callbacks.
 */
package il.co.calteto.rlive;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.codes.LongEncoder;
import app.core.AppConstants;
import app.core.ScreenRouter;
import app.playback.PlaybackController;
import app.playback.PlaybackManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;

import data.ResultCallback;
import data.StationRepository;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.helpers.RemoteConfigHelper;
import il.co.calteto.rlive.helpers.StationLinks;
import il.co.calteto.rlive.managers.AppLovinInterstitialManager;
import il.co.calteto.rlive.models.Station;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private TextView sloganView;
    /**
     * Assigned only when an app-open ad finishes loading; while it is null, tryShowAppOpenAd skips
     * the ad and navigates directly.
     */
    private AppOpenAd appOpenAd;

    /**
     * tryShowAppOpenAd proceeds only when adChecked and stationReady are both true, or when
     * timeoutReached is true.
     */
    private boolean stationReady = false;
    /**
     * Set when the app-open ad load succeeds or fails, or at once for users who are not returning,
     * since no ad is loaded for them.
     */
    private boolean adChecked = false;
    private boolean timeoutReached = false;
    /**
     * Created in scheduleTimeout; until then it is null, which is why cancelTimeout checks it.
     */
    private Handler handler;

    /**
     * One Runnable instance is kept so removeCallbacks can match the exact object that was posted;
     * a fresh lambda on each call would not be removed.
     */
    private final Runnable timeoutRunnable = this::onTimeout;


    /**
     * Filled only by the intent-driven loads in handleIntentStation; when it stays null,
     * launchMainAndFinish opens the main screen instead of the player.
     */
    private Station station;
    /**
     * Set only by the playlist load; when it is null or empty, the player gets a one-item list
     * holding station.
     */
    private ArrayList<Station> stations;

    /**
     * Sets the app-wide night mode from the saved theme setting: one stored value forces dark, a
     * second forces light, and any other value follows the system. It must run before
     * setContentView so the layout inflates with the chosen mode.
     */
    public static void applyTheme(Context context) {

        String theme = RLiveApp.getInstance().getSettings().getStringValue(context.getString(R.string.saved_theme_key));
        if (theme.equals(LongEncoder.encode(-9078824164798697746L))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (theme.equals(LongEncoder.encode(-9078823748186870034L))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * Removes any earlier pending timeout before posting a new one, so at most one 6000 ms timeout
     * is pending from this activity. The new Handler binds to the looper of the calling thread,
     * here the one running onCreate.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 6000);
    }

    /**
     * Starts an asynchronous station load when the launching intent names a station by id or,
     * failing that, by slug, and returns true without waiting for it. Success and error both call
     * markStationReady, so a failed load still opens the gate; station then stays null and the
     * user lands on the main screen. A false return tells onCreate to fetch the remote station
     * list instead.
     */
    private boolean handleIntentStation() {
        int stationId = StationLinks.getStationId(getIntent());
        if (stationId != StationLinks.NO_STATION_ID) {

            int[] extraStationsIds = StationLinks.getExtraIds(getIntent());
            // With extra ids the station is loaded together with a playlist; for example id 5 with
            // extras {7, 9} becomes loadStationWithPlaylist(5, [7, 9]), and the returned pair
            // fills station and stations.
            if (extraStationsIds != null) {
                ArrayList<Integer> extraIds = new ArrayList<>();
                // The int array is copied into a list of boxed Integers because the repository
                // call takes an ArrayList.
                for (int id : extraStationsIds) extraIds.add(id);
                StationRepository.getInstance().loadStationWithPlaylist(stationId, extraIds, new ResultCallback<Pair<Station, ArrayList<Station>>>() {
                    @Override
                    public void onSuccess(Pair<Station, ArrayList<Station>> stationAndPlaylist) {
                        station = stationAndPlaylist.first;
                        stations = stationAndPlaylist.second;
                        markStationReady();
                    }

                    @Override
                    public void onError(Throwable t) {
                        markStationReady();
                    }
                });
            } else {
                StationRepository.getInstance().loadStation(stationId, new ResultCallback<Station>() {
                    @Override
                    public void onSuccess(Station loadedStation) {
                        station = loadedStation;
                        markStationReady();
                    }

                    @Override
                    public void onError(Throwable t) {
                        markStationReady();
                    }
                });

            }
            return true;
        }
        // The slug is consulted only when no station id is present, so an id wins when an intent
        // carries both.
        String slug = StationLinks.getStationSlug(getIntent());
        if (!TextUtils.isEmpty(slug)) {
            StationRepository.getInstance().loadStationBySlug(slug, new ResultCallback<Station>() {
                @Override
                public void onSuccess(Station s) {
                    station = s;
                    markStationReady();
                }

                @Override
                public void onError(Throwable t) {
                    markStationReady();
                }
            });
            return true;
        }

        return false;
    }

    private void tryShowAppOpenAd() {
        // Once navigation has started, later gate changes or ad callbacks end here without showing
        // or launching anything again.
        if (isFinishing()) return;
        LongEncoder.encode(-9078825156936143122L);
        String status = LongEncoder.encode(-9078824843403530514L) + adChecked + LongEncoder.encode(-9078824907828039954L) + stationReady + LongEncoder.encode(-9078825655152349458L) + timeoutReached;

        // Example: on the app-open path a returning user gets the ad at 2 s (adChecked) and
        // stations at 3 s (stationReady), so the ad shows at 3 s. If stations never arrive, the 6
        // s timeout passes the gate instead, and the ad shows only if it loaded by then.
        if ((adChecked && stationReady) || timeoutReached) {
            if (appOpenAd != null) {

                // The timeout is cancelled first so it cannot fire while the ad is on screen and
                // navigate underneath it.
                cancelTimeout();
                // The gates close again once the ad is handed over, so a gate that opens later (a
                // station load finishing after the timeout) cannot show the same ad a second time.
                adChecked = timeoutReached = false;

                // Dismissal and a failure to show both continue to the next screen; the showed and
                // impression events need no action.
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        launchMainAndFinish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        LongEncoder.encode(-9078823211315958034L);
                        String message = LongEncoder.encode(-9078823172661252370L) + adError.getMessage();
                        launchMainAndFinish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdImpression() {
                    }
                });
                appOpenAd.show(this);
                ScreenRouter.resetSession();

            } else {
                LongEncoder.encode(-9078825603612741906L);
                LongEncoder.encode(-9078825839835943186L);

                // Reached when no app-open ad is held: its load failed or had not finished by the
                // timeout, the user is not returning, or the interstitial path reached the
                // timeout.
                cancelTimeout();

                launchMainAndFinish();
            }
        }
    }

    /**
     * Calling it when nothing is pending, or before scheduleTimeout has run, has no effect.
     */
    private void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Used when the intent names no station. Both callback outcomes and an unsent request mark the
     * station gate ready, so that gate stays closed only while a sent request has not answered.
     * station stays null on this path, so the user always lands on the main screen.
     */
    private void loadRemoteStations() {
        boolean requestSent = StationRepository.getInstance().loadStations(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean fetched) {
                markStationReady();
            }

            @Override
            public void onError(Throwable t) {
                markStationReady();
            }
        });
        // loadStations reports whether a request went out; when it did not, the gate is opened
        // here rather than left to the timeout.
        if (!requestSent) {
            markStationReady();

            LongEncoder.encode(-9078825380274442514L);
            LongEncoder.encode(-9078825341619736850L);
        }
    }

    /**
     * This path never sets adChecked, so tryShowAppOpenAd only proceeds on timeout. Navigation is
     * otherwise driven by this listener's hidden, failed and clicked events.
     */
    private void showInterstitialAd() {
        AppLovinInterstitialManager.INSTANCE.loadCallbackAd(this, new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LongEncoder.encode(-9078822408157073682L);
                LongEncoder.encode(-9078822077444591890L);
                MaxInterstitialAd callbackAd = AppLovinInterstitialManager.INSTANCE.getCallbackAd();
                // If the ad is not ready, nothing happens here, and the pending timeout later
                // reaches tryShowAppOpenAd, which finds no app-open ad and navigates.
                if (callbackAd != null && callbackAd.isReady()) {
                    cancelTimeout();

                    callbackAd.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LongEncoder.encode(-9078822786114195730L);
                LongEncoder.encode(-9078822730279620882L);
                // On this path a load failure navigates at once, without waiting for the station
                // gate.
                cancelTimeout();

                launchMainAndFinish();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LongEncoder.encode(-9078822232063414546L);
                LongEncoder.encode(-9078822176228839698L);
                // Cancelled again here so the timeout cannot end the splash while the interstitial
                // is visible.
                cancelTimeout();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LongEncoder.encode(-9078823417474388242L);
                LongEncoder.encode(-9078823636517720338L);
                cancelTimeout();

                launchMainAndFinish();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LongEncoder.encode(-9078822867718574354L);
                LongEncoder.encode(-9078823086761906450L);
                cancelTimeout();

                // Closing the interstitial is the usual way on to the next screen from this path.
                launchMainAndFinish();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LongEncoder.encode(-9078822966502822162L);
                LongEncoder.encode(-9078822635790340370L);

                cancelTimeout();
                // A click navigates right away instead of waiting for the ad to close.
                launchMainAndFinish();
            }
        });
    }

    /**
     * Requests a portrait app-open ad. Success and failure both mark the ad gate checked and
     * re-evaluate it, so a failed load removes only the ad, not the wait for stations.
     */
    private void loadAppOpenAd() {
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(
                this,
                AppConstants.getAppOpenAdUnitId(),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        LongEncoder.encode(-9078821544868647186L);
                        LongEncoder.encode(-9078821506213941522L);
                        // markAdChecked does not re-check the gate itself, so appOpenAd is already
                        // assigned by the time tryShowAppOpenAd evaluates it.
                        markAdChecked();
                        appOpenAd = ad;
                        tryShowAppOpenAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        LongEncoder.encode(-9078821604998189330L);
                        String message = LongEncoder.encode(-9078822390977204498L) + error.getMessage();
                        markAdChecked();
                        tryShowAppOpenAd();
                    }
                }

        );
    }

    /**
     * Unlike markStationReady, it does not call tryShowAppOpenAd. The load callbacks make that
     * call themselves, and onCreate calls this before any station load has started.
     */
    private void markAdChecked() {
        adChecked = true;
    }

    /**
     * Every station-load outcome ends here, success or error, so each one re-evaluates the gate.
     */
    private void markStationReady() {
        stationReady = true;
        tryShowAppOpenAd();
    }

    /**
     * Runs 6000 ms after scheduleTimeout unless it is cancelled; setting timeoutReached lets
     * tryShowAppOpenAd proceed even when a load never finished.
     */
    private void onTimeout() {
        LongEncoder.encode(-9078824401021899026L);
        LongEncoder.encode(-9078824362367193362L);
        timeoutReached = true;
        tryShowAppOpenAd();

    }

    /**
     * Only Arabic resources switch the slogan to a dedicated size. getDimension returns pixels,
     * hence COMPLEX_UNIT_PX. A missing resource is recorded to Crashlytics, and the default size
     * stays.
     */
    private void adjustSloganSize() {
        try {

            if (getResources().getBoolean(R.bool.isArabic))
                sloganView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_slogan_arabic_size));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    // Leave the splash screen for the player or the main screen, then finish
    protected void launchMainAndFinish() {
        // Several ad callbacks lead here (a click, then the hide); only the first one moves on.
        if (isFinishing()) return;
        // Restores the status and navigation bars that onCreate hid for the full-screen splash.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (station != null) {
            ArrayList<Station> models = new ArrayList<>();
            // Example: a link carrying only an id gives models = [station]; a playlist load of
            // three stations passes all three along with station.
            if (stations == null || stations.isEmpty()) {
                models.add(station);
            } else {
                models.addAll(stations);
            }

            PlaybackController.load(station, models);
            ScreenRouter.launchPlayer(this, false);
        } else {
            ScreenRouter.openMainScreen(this, false, true);

            PlaybackManager.syncPlayback();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track splash screen view
        AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.SPLASH);

        // Tablets may follow the sensor in every orientation
        if (AppConstants.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN // Display app full screen
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // Hide the navigation bar


        // Settings are loaded before applyTheme reads the saved theme from them later in this
        // method.
        RLiveApp.getInstance().getSettings().load();

        LongEncoder.encode(-9078823885625823506L);
        LongEncoder.encode(-9078823846971117842L);


        // The timeout is scheduled before any ad or station load starts, so an early callback can
        // already cancel it, and a hung load still ends after six seconds.
        scheduleTimeout();

        if (ScreenRouter.isReturningUser()) {

            // The remote config value picks the ad path: 0 uses the interstitial, and any other
            // value uses the app-open ad.
            int adType = (int) FirebaseRemoteConfig.getInstance().getLong(LongEncoder.encode(-9078824534165885202L));

            if (adType != 0) {

                LongEncoder.encode(-9078824267877912850L);
                LongEncoder.encode(-9078824229223207186L);
                loadAppOpenAd();
            } else {
                LongEncoder.encode(-9078824701669609746L);
                LongEncoder.encode(-9078824663014904082L);
                showInterstitialAd();
            }
        } else {

            // Users who are not returning see no ad, so the ad gate opens at once and only the
            // station gate and the timeout remain.
            markAdChecked();
        }

        // Only require network info when no intent internal station
        if (!handleIntentStation()) {
            // Get network stations info
            RemoteConfigHelper.fetchRemoteConfig(this::loadRemoteStations);
        }

        // This is true if a load callback already ran launchMainAndFinish during this call; the
        // layout is then not inflated for a screen that is closing.
        if (!isFinishing()) {
            // Apply theme before inflating view
            applyTheme(getApplication());

            // Set content view
            setContentView(R.layout.activity_splash);

            // Must be assigned before adjustSloganSize, which uses it.
            sloganView = findViewById(R.id.tvSlogan);

            // Set slogan size
            adjustSloganSize();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot run against a destroyed activity, and releases
        // the interstitial held by the shared manager.
        cancelTimeout();
        AppLovinInterstitialManager.INSTANCE.destroyCallbackAd();
    }

}
