/*
 * Runs the now-playing screen of a radio player. It reads the current playback state from a sticky
 * EventBus PlaybackState and, on each such event, redraws the title, logo, play/pause button,
 * favourite heart and skip buttons. When remote config allows, it also fetches related stations
 * and podcasts. Between onStart and onStop an RxJava interval flips a ViewFlipper between its
 * first view and a banner ad, from AdMob or AppLovin MAX as remote config selects. After onResume
 * it can show a favourites tip and then a family-podcasts tip over a scrim, each at most once per
 * the app settings.
 */
package il.co.calteto.rlive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import events.TimerEvent;
import events.PlaybackState;

import data.ResultCallback;
import data.StationRepository;

import helpers.LayoutDirectionHelper;

import locale.EdgeToEdgeHelper;

import ui.DimensionHelper;
import images.LogoTarget;

import app.codes.LongEncoder;
import app.core.AnalyticsLogger;
import app.core.AppConstants;
import app.core.ScreenRouter;
import app.playback.PlaybackController;
import app.playback.SleepTimer;
import app.stationlist.PodcastAdapter;
import app.stationlist.SuggestedStationsAdapter;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.analytics.AnalyticsSource;
import il.co.calteto.rlive.appwidget.FavoritesWidgetProvider;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.flip3d.AnimationFactory;
import il.co.calteto.rlive.fragments.TimerFragment;
import il.co.calteto.rlive.helpers.CastHelper;
import il.co.calteto.rlive.helpers.ExternalIntentHelper;
import il.co.calteto.rlive.helpers.SeekBarCastAwareVolumizer;
import il.co.calteto.rlive.helpers.StationLinks;
import il.co.calteto.rlive.models.Podcast;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.widget.ScrimFrameLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import cast.MediaRouteButtonHelper;

/**
 * Scrim touches arrive through onScrimTouched. showInterstitialAd and isActivityResumed are
 * inherited and are used after skips and before adding the timer fragment.
 */
public class NowPlayingActivity extends BaseAdActivity implements ScrimFrameLayout.OnScrimTouchListener {
    /**
     * Holds the logo side and, after an ad loads, one ad view. isAdShowing decides by comparing
     * its current child with the ad fields.
     */
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.station_name)
    TextView mTitle;

    @BindView(R.id.station_logo)
    ImageView mLogo;

    @BindView(R.id.heart)
    ImageView mHeart;

    @BindView(R.id.play)
    ImageView mPlayBtn;

    @BindView(R.id.media_route_button)
    MediaRouteButton mCastBtn;

    @BindView(R.id.forward)
    ImageView mForwardBtn;

    @BindView(R.id.backward)
    ImageView mBackwardBtn;

    @BindView(R.id.state)
    TextView mStateLabel;

    @BindView(R.id.main_container)
    View mMainContainer;

    /**
     * Nullable because the layout may lack this list. Its tag holds the station id whose related
     * stations are shown, and onEvent compares it to skip refetching.
     */
    @BindView(R.id.suggest_stations_list)
    @Nullable
    RecyclerView mRelatedStationsList;

    @BindView(R.id.suggest_podcasts_list)
    @Nullable
    RecyclerView mRelatedPodcastsList;

    @BindView(R.id.suggest_stations_title)
    @Nullable
    TextView mRelatedStationsTitle;

    @BindView(R.id.suggest_podcasts_title)
    @Nullable
    TextView mRelatedPodcastsTitle;

    @BindView(R.id.timer)
    ImageView mTimer;

    @BindView(R.id.scrimLayout)
    ScrimFrameLayout scrimLayout;

    @BindView(R.id.volumebar)
    SeekBar mVolumeBar;

    /**
     * Scrolled to the bottom when either related-section title is clicked.
     */
    @BindView(R.id.main_scrollview)
    @Nullable
    ScrollView mMainScrollView;
    /**
     * Only resized when both this and mRelatedStationsTitle are bound, as checked in onStart.
     */
    @BindView(R.id.player_container)
    @Nullable
    View mPlayerContainer;
    /**
     * Latest playback state, taken at onCreate from the sticky event and replaced by every
     * onEvent.
     */
    private PlaybackState playerEvent;
    /**
     * Rotation timer, created in each onStart and unsubscribed in onStop, so ads only rotate while
     * the screen is visible.
     */
    private Subscription subscription;
    private SuggestedStationsAdapter stationsAdapter;
    private PodcastAdapter podcastsAdapter;

    /**
     * loadAds destroys the other network's view before loading, so at most one of adView and
     * maxAdView is non-null after it runs.
     */
    private AdView adView;
    private MaxAdView maxAdView;
    /**
     * Bound to the activity lifecycle and drives mVolumeBar. The mute and max buttons go through
     * it.
     */
    private SeekBarCastAwareVolumizer volumizer;

    @NonNull
    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.NOW_PLAYING;
    }

    @OnClick
    public void onBackwardClick(View v) {
        // Asks the controller to skip, then counts the station toward the interstitial rule and
        // may show one.
        PlaybackController.skipToPrevious(AnalyticsSource.PLAYER);
        onPlayerAction();
    }

    @OnClick
    public void onCollapseClick(View v) {
        // Logs the minimise with the station's favourite flag when a station is known, then leaves
        // the screen.
        Station st = playerEvent.getStation();
        if (st != null) {
            int stationId = st.getId();
            AnalyticsCore.INSTANCE.trackMinimizeStationClicked(stationId, StationRepository.getInstance().isFavorite(stationId));
        }
        exitPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction is set on the configuration before setContentView so the inflated
        // layout uses the resolved locale's direction.
        Locale locale = EdgeToEdgeHelper.resolveLocale(getApplicationContext());
        getResources().getConfiguration().setLayoutDirection(locale);
        setContentView(R.layout.activity_nowplaying);
        // Must follow setContentView. Ids missing from the layout leave the @Nullable fields null.
        ButterKnife.bind(this);
        scrimLayout.setListener(this);

        volumizer = new SeekBarCastAwareVolumizer(this, getLifecycle(), mVolumeBar);

        // A null sticky event means no playback state was ever posted, so the screen closes.
        // finish does not end onCreate, and the remaining setup still runs.
        playerEvent = EventBus.getDefault().getStickyEvent(PlaybackState.class);
        if (playerEvent == null) {
            exitPlayer();
        }
        Intent intent = getIntent();
        // Only on a first creation, so recreating after a configuration change does not trigger
        // the interstitial again.
        if (savedInstanceState == null && intent != null) {
            if (intent.getBooleanExtra(LongEncoder.encode(-9078696067399094546L), false)) {
                if (ScreenRouter.isInterstitialDue()) {
                    onPlayerAction();
                }
            }
        }
        // A cast button setup failure is logged to Crashlytics instead of crashing the screen.
        try {
            MediaRouteButtonHelper.setup(getApplicationContext(), mCastBtn);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
        }
    }

    @Override
    public void onDestroy() {
        // Ad views are removed from the flipper and destroyed before the activity is torn down.
        destroyAdView();
        destroyMaxAdView();
        super.onDestroy();
    }

    /**
     * Being sticky, the last state is delivered on the main thread as soon as onStart registers,
     * so the screen is redrawn on every start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlaybackState playerEvent) {
        this.playerEvent = playerEvent;
        // State 1 shows the pause icon and wires onPauseClick, which calls
        // PlaybackController.pause(). Any other state shows the play icon and wires onPlayClick,
        // which calls play().
        if (this.playerEvent.getState() == 1) {
            mPlayBtn.setImageResource(R.drawable.layer_pause_selector);
            mPlayBtn.setOnClickListener(NowPlayingActivity::onPauseClick);
        } else {
            mPlayBtn.setImageResource(R.drawable.layer_play_selector);
            mPlayBtn.setOnClickListener(NowPlayingActivity::onPlayClick);
        }
        // The casting status string is a format that takes the cast device's name.
        if (this.playerEvent.getStatusText() == R.string.player_state_casting) {
            mStateLabel.setText(getString(this.playerEvent.getStatusText(), CastHelper.getCastDeviceName(getApplicationContext())));
        } else {
            mStateLabel.setText(this.playerEvent.getStatusText());
        }
        mTitle.setText(LayoutDirectionHelper.formatStationName(this.playerEvent.getStation()));
        // The station's id is read here, so every delivered state is expected to carry a station.
        boolean favorite = StationRepository.getInstance().isFavorite(this.playerEvent.getStation().getId());
        mHeart.setImageResource(favorite ? R.drawable.ic_heart_gradient : R.drawable.ic_heart_outline);
        // The logo is scaled by 2.6 without filtering, with int casts truncating. For example, a
        // 100x50 bitmap becomes 260x130.
        Picasso.get().load(this.playerEvent.getStation().getPicture()).into(new LogoTarget() {
            double scale = 2.6;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                AnalyticsLogger.logImageSource(from);
                mLogo.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false));
            }
        });

        // Skip buttons stay enabled only when the queue has at least two stations. A null or
        // single-station list disables both.
        boolean hasManyStations = this.playerEvent.getStations() != null && this.playerEvent.getStations().size() > 1;
        mForwardBtn.setEnabled(hasManyStations);
        mBackwardBtn.setEnabled(hasManyStations);

        // The list is cleared when the remote flag is off or the layout lacks it. Otherwise it
        // reloads only when the tag differs from the current id: tag 12 with station 12 skips the
        // fetch, while station 15 loads. This way, play/pause events for the same station don't
        // refetch.
        if (!isRelatedStationsEnabled()) {
            clearRelatedStations();
        } else {
            boolean showingStationsForCurrentStation = mRelatedStationsList != null && mRelatedStationsList.getTag() != null && ((Integer) mRelatedStationsList.getTag()).intValue() == this.playerEvent.getStation().getId();
            if (!showingStationsForCurrentStation) {
                loadRelatedStations(this.playerEvent.getStation());
            }
        }

        if (!isRelatedPodcastsEnabled()) {
            clearRelatedPodcasts();
        } else {
            // Same tag check as for stations, applied to the podcasts list.
            boolean showingPodcastsForCurrentStation = mRelatedPodcastsList != null && mRelatedPodcastsList.getTag() != null && ((Integer) mRelatedPodcastsList.getTag()).intValue() == this.playerEvent.getStation().getId();
            if (!showingPodcastsForCurrentStation) {
                loadRelatedPodcasts(this.playerEvent.getStation());
            }
        }
    }

    @OnClick
    public void onForwardClick(View v) {
        // Skips ahead, then applies the same interstitial rule as the backward button.
        PlaybackController.skipToNext(AnalyticsSource.PLAYER);
        onPlayerAction();
    }

    @OnClick
    public void onHeartClick(View v) {
        // Nothing to favourite before a state with a station exists.
        if (playerEvent == null || playerEvent.getStation() == null) {
            return;
        }
        boolean isFavorite = StationRepository.getInstance().isFavorite(playerEvent.getStation().getId());
        // toggleFavorite is given the value from before the toggle.
        StationRepository.getInstance().toggleFavorite(playerEvent.getStation().getId(), isFavorite);
        // The icon, the toast and the analytics all reflect the opposite of isFavorite, which was
        // read before toggleFavorite ran.
        mHeart.setImageResource(!isFavorite ? R.drawable.ic_heart_gradient : R.drawable.ic_heart_outline);
        Toast.makeText(this, isFavorite ? R.string.toast_remove_from_favs : R.string.toast_add_in_favs, Toast.LENGTH_SHORT).show();
        if (!isFavorite) {
            AnalyticsCore.INSTANCE.trackAddToFavourites(playerEvent.getStation().getId());
        } else {
            AnalyticsCore.INSTANCE.trackRemoveFromFavourites(playerEvent.getStation().getId());
        }
        // Home-screen favourites widgets are refreshed so they match the new favourite set.
        FavoritesWidgetProvider.refreshWidgets(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad refresh stops while the screen is not in the foreground.
        pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAds();
        // The favourites tip is tried 200 ms after resume, posted on the heart view it points at.
        // The callee rechecks isFinishing because the activity may have closed by then.
        mHeart.postDelayed(this::showFavoritesTipIfNeeded, 200);
    }

    /**
     * Resumes whichever ad view exists. With neither created this does nothing.
     */
    private void resumeAds() {
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @OnClick
    public void onShareClick(View v) {
        if (playerEvent == null || playerEvent.getStation() == null) {
            return;
        }
        Intent sendIntent = new Intent();
        // Action, extra key and MIME type come from LongEncoder constants. The shared text is
        // built by StationLinks from the current station.
        sendIntent.setAction(LongEncoder.encode(-9078696037334323474L));
        sendIntent.putExtra(LongEncoder.encode(-9078695646492299538L), StationLinks.buildShareMessage(playerEvent.getStation()));
        sendIntent.setType(LongEncoder.encode(-9078695809701056786L));
        startSafeDKActivity(this, Intent.createChooser(sendIntent, getResources().getText(R.string.action_share)));
        AnalyticsCore.INSTANCE.trackShareClicked(playerEvent.getStation().getId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. The sticky PlaybackState is
        // redelivered here.
        EventBus.getDefault().register(this);
        subscription = startRotationTimer();
        // TimerEvents are not sticky and are missed while unregistered, so the moon icon is read
        // directly from SleepTimer on each start.
        mTimer.setImageResource(SleepTimer.isActive() ? R.drawable.ic_moon_activated : R.drawable.ic_moon);
        // Posted so the logo has been measured before its size is logged.
        mLogo.post(this::logLogoSize);
        if (mPlayerContainer != null && mRelatedStationsTitle != null) {
            // Posted on the decor view so the tops and heights it reads come from a finished
            // layout pass.
            getWindow().getDecorView().post(this::resizePlayerContainer);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super stops events from reaching views of a stopped screen.
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onStop();
    }

    @OnClick
    public void onTimerClicked() {
        // The fragment is only added while resumed, because committing a transaction after state
        // is saved throws. The back stack entry name comes from a LongEncoder constant.
        if (isActivityResumed()) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, TimerFragment.newInstance()).addToBackStack(LongEncoder.encode(-9078695762456416530L)).commit();
        }
    }

    @Subscribe
    public void onTimerEvent(TimerEvent event) {
        // Any TimerEvent refreshes the moon icon from the sleep timer's current state.
        mTimer.setImageResource(SleepTimer.isActive() ? R.drawable.ic_moon_activated : R.drawable.ic_moon);
    }

    /**
     * After a skip, or when opened to auto-advance: the station shown counts towards the ad rule,
     * and an interstitial shows when BaseAdActivity's rule allows.
     */
    private void onPlayerAction() {
        if (playerEvent != null && playerEvent.getStation() != null) {
            // Records the station id that ScreenRouter counts for interstitial timing.
            ScreenRouter.recordShownId(playerEvent.getStation().getId());
        }
        showInterstitialAd();
    }

    private void exitPlayer() {
        // When this activity is the task root, finishing alone would leave nothing behind it, so
        // the main screen is opened first.
        if (isTaskRoot()) {
            ScreenRouter.openMainScreen(this, false, false);
        }
        finish();
    }

    /**
     * Static, because onEvent installs it as a method-reference listener and swaps it with
     * onPlayClick on every state change.
     */
    private static void onPauseClick(View v) {
        PlaybackController.pause();
        AnalyticsCore.INSTANCE.trackPauseClicked(AnalyticsScreen.PLAYER);
    }

    private static void onPlayClick(View v) {
        PlaybackController.play();
        AnalyticsCore.INSTANCE.trackPlayClicked(AnalyticsScreen.PLAYER);
    }

    @OnClick
    public void onVolumeOffClick(View v) {
        // Muting and max volume both go through the volumizer, which keeps mVolumeBar in step.
        volumizer.muteVolume();
    }

    @OnClick
    public void onVolumeOnClick(View v) {
        volumizer.setVolumeToMax();
    }

    private Subscription startRotationTimer() {
        // The first tick (0) arrives at 4 s, then one every 10 s: tick 1 at 14 s, 2 at 24 s, 3 at
        // 34 s. Ticks are emitted on the io scheduler and handled on the main thread, and ticks
        // are dropped if the main thread lags.
        return Observable.interval(4, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onRotationTick)
                .doOnError(Throwable::printStackTrace)
                .onBackpressureDrop()
                .subscribe();

    }

    // Every fourth tick flips back from a shown ad; otherwise an ad is loaded when none is shown.
    private void onRotationTick(Long tick) {
        // Worked timing: tick 0 at 4 s loads an ad that flips in when ready. Ticks 1 and 2 leave
        // it shown, and tick 3 at 34 s flips back. Tick 4 at 44 s finds no ad showing and calls
        // loadAds again, which reuses the existing view. A tick 3 with no ad showing also loads.
        if (((tick + 1) % 4 == 0) && isAdShowing()) {
            showPreviousView();
        } else if (!isAdShowing()) {
            loadAds();
        }
    }

    /**
     * Both views must be bound. The tag is set to the id the loader returned, and onEvent compares
     * it to the playing station.
     */
    private void showRelatedStations(int stationId, ArrayList<Station> relations) {
        if (mRelatedStationsList == null || mRelatedStationsTitle == null) {
            return;
        }
        mRelatedStationsList.setVisibility(View.VISIBLE);
        mRelatedStationsTitle.setVisibility(View.VISIBLE);
        mRelatedStationsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        stationsAdapter = new SuggestedStationsAdapter(relations, true, this::onStationSelected);
        mRelatedStationsList.setTag(stationId);
        mRelatedStationsList.setAdapter(stationsAdapter);
        mRelatedStationsTitle.setOnClickListener(this::onStationTitleClick);
    }

    /**
     * Same as showRelatedStations, with podcasts and the podcast tag.
     */
    private void showRelatedPodcasts(int stationId, ArrayList<Podcast> relations) {
        if (mRelatedPodcastsList == null || mRelatedPodcastsTitle == null) {
            return;
        }
        mRelatedPodcastsTitle.setVisibility(View.VISIBLE);
        mRelatedPodcastsList.setVisibility(View.VISIBLE);
        mRelatedPodcastsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        podcastsAdapter = new PodcastAdapter(relations, true, this::onPodcastSelected);
        mRelatedPodcastsList.setTag(stationId);
        mRelatedPodcastsList.setAdapter(podcastsAdapter);
        mRelatedPodcastsTitle.setOnClickListener(this::onPodcastTitleClick);
    }


    /**
     * The result can arrive after the screen closed, so each callback returns early when
     * finishing. An error or an empty result hides the section.
     */
    private void loadRelatedStations(Station station) {
        StationRepository.getInstance().loadRelated(station.getId(), new ResultCallback<Station>() {
            @Override
            public void onSuccess(Station resource) {
                if (isFinishing()) {
                    return;
                }
                if (resource.hasRelatedStations()) {
                    showRelatedStations(resource.getId(), resource.getRelatedStations());
                } else {
                    clearRelatedStations();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                clearRelatedStations();
            }
        });
    }

    /**
     * Issues its own loadRelated call for the same station, separate from the stations fetch, and
     * reads only the podcast part of the result.
     */
    private void loadRelatedPodcasts(Station station) {
        StationRepository.getInstance().loadRelated(station.getId(), new ResultCallback<Station>() {
            @Override
            public void onSuccess(Station resource) {
                if (isFinishing()) {
                    return;
                }
                if (resource.hasRelatedPodcasts()) {
                    showRelatedPodcasts(resource.getId(), resource.getRelatedPodcasts());
                } else {
                    clearRelatedPodcasts();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                clearRelatedPodcasts();
            }
        });
    }

    /**
     * Clearing the tag makes the next onEvent fetch again if the feature is enabled.
     */
    private void clearRelatedStations() {
        stationsAdapter = null;

        if (mRelatedStationsList != null) {
            mRelatedStationsList.setAdapter(null);
            mRelatedStationsList.setTag(null);
            mRelatedStationsList.setVisibility(View.GONE);
        }

        if (mRelatedStationsTitle != null) {
            mRelatedStationsTitle.setVisibility(View.GONE);
        }
    }

    private void clearRelatedPodcasts() {
        podcastsAdapter = null;

        if (mRelatedPodcastsList != null) {
            mRelatedPodcastsList.setAdapter(null);
            mRelatedPodcastsList.setTag(null);
            mRelatedPodcastsList.setVisibility(View.GONE);
        }

        if (mRelatedPodcastsTitle != null) {
            mRelatedPodcastsTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Returns Unit because the adapter takes a Kotlin function. It opens the podcast externally
     * and logs the choice.
     */
    private Unit onPodcastSelected(Podcast podcast) {
        ExternalIntentHelper.openPodcast(getApplicationContext(), podcast);
        AnalyticsLogger.logPodcastSelected(podcast);
        return Unit.INSTANCE;
    }

    /**
     * Plays the chosen station with the main station list as its queue. If that list fails to
     * load, an empty list is passed so playback still starts. Analytics are logged before the list
     * arrives.
     */
    private Unit onStationSelected(Station station) {
        AnalyticsCore.INSTANCE.trackStationClicked(AnalyticsScreen.STATION, StationRepository.getInstance().isFavorite(station.getId()));
        StationRepository.getInstance().loadMainStations(new ResultCallback<ArrayList<Station>>() {
            @Override
            public void onSuccess(ArrayList<Station> resource) {
                PlaybackController.play(station, resource);
            }

            @Override
            public void onError(Throwable throwable) {
                PlaybackController.play(station, new ArrayList<>());
            }
        });
        AnalyticsLogger.logStationSelected(station);
        return Unit.INSTANCE;
    }

    /**
     * Both section titles scroll the page to its bottom, where the related lists sit.
     */
    private void onStationTitleClick(View v) {
        if (mMainScrollView != null) {
            mMainScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void onPodcastTitleClick(View v) {
        if (mMainScrollView != null) {
            mMainScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }


    /**
     * Called from onPause and whenever the flipper returns from an ad. The next resumeAds undoes
     * it.
     */
    private void pauseAds() {
        if (maxAdView != null) {
            maxAdView.stopAutoRefresh();
        }
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Removing the view from the flipper before destroying it, then nulling the field, makes the
     * next loadAdView build a fresh view.
     */
    private void destroyAdView() {
        if (adView != null) {
            flipper.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    private void destroyMaxAdView() {
        if (maxAdView != null) {
            flipper.removeView(maxAdView);
            maxAdView.destroy();
            maxAdView = null;
        }
    }

    // Remote config selects AdMob (non-zero) or AppLovin MAX (zero).
    private void loadAds() {
        int media = (int) FirebaseRemoteConfig.getInstance().getLong(LongEncoder.encode(-9078695758161449234L));
        if (media != 0) {
            LongEncoder.encode(-9078696574205235474L);
            LongEncoder.encode(-9078696535550529810L);
            destroyMaxAdView();
            loadAdView();
        } else {
            LongEncoder.encode(-9078696475420987666L);
            LongEncoder.encode(-9078696436766282002L);
            destroyAdView();
            loadMaxAdView();
        }
    }

    /**
     * The first call builds, sizes and requests the banner, and the flip waits for onAdLoaded.
     * Later calls reuse the view without a new request: they only resume it and flip to it.
     */
    private void loadAdView() {
        if (adView == null) {
            adView = new AdView(getApplicationContext());
            adView.setAdSize(computeAdSize());
            adView.setAdUnitId(AppConstants.getBannerAdUnitId());
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            flipper.addView(adView);
            resumeAds();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    LongEncoder.encode(-9078695470398640402L);
                    LongEncoder.encode(-9078695431743934738L);
                    // Logs the banner's configured size in dp with each click.
                    if (adView != null && adView.getAdSize() != null) {
                        AnalyticsLogger.logAdClicked(adView.getAdSize().getWidth(), adView.getAdSize().getHeight());
                    }
                }

                @Override
                public void onAdClosed() {
                    LongEncoder.encode(-9078695216995569938L);
                    LongEncoder.encode(-9078695178340864274L);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    LongEncoder.encode(-9078694937822695698L);
                    String message = LongEncoder.encode(-9078694899167990034L) + loadAdError.getMessage();
                }

                @Override
                public void onAdLoaded() {
                    LongEncoder.encode(-9078694087419171090L);
                    LongEncoder.encode(-9078694048764465426L);
                    // The flip happens only once content is ready, so the empty ad view is never
                    // shown.
                    flipToAd();
                }

                @Override
                public void onAdOpened() {
                    LongEncoder.encode(-9078694619995115794L);
                    LongEncoder.encode(-9078695405974130962L);
                }
            });

        } else {
            resumeAds();
            flipToAd();
        }
    }

    /**
     * The first call creates an MREC view sized like the logo and flips on onAdLoaded. Later calls
     * reuse it the same way as loadAdView.
     */
    private void loadMaxAdView() {
        if (maxAdView == null) {
            maxAdView = new MaxAdView(AppConstants.getMrecAdUnitId(), MaxAdFormat.MREC, this);
            maxAdView.setLayoutParams(computeMaxAdLayoutParams());
            maxAdView.loadAd();
            flipper.addView(maxAdView);
            resumeAds();
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    LongEncoder.encode(-9078702303691608338L);
                    LongEncoder.encode(-9078694293577601298L);
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    LongEncoder.encode(-9078694349412176146L);
                    LongEncoder.encode(-9078694035879563538L);
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    LongEncoder.encode(-9078701388863574290L);
                    LongEncoder.encode(-9078701350208868626L);
                    flipToAd();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    LongEncoder.encode(-9078701139755471122L);
                    LongEncoder.encode(-9078701101100765458L);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    LongEncoder.encode(-9078701977274093842L);
                    LongEncoder.encode(-9078701938619388178L);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    LongEncoder.encode(-9078701728165990674L);
                    LongEncoder.encode(-9078701689511285010L);
                    if (maxAdView != null) {
                        FrameLayout.LayoutParams params = computeMaxAdLayoutParams();
                        // Logs the size computed from the logo, in pixels, not the size reported
                        // by the ad.
                        AnalyticsLogger.logAdClicked(params.width, params.height);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    LongEncoder.encode(-9078701749640827154L);
                    LongEncoder.encode(-9078702535619842322L);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    LongEncoder.encode(-9078702582864482578L);
                    LongEncoder.encode(-9078702269331869970L);
                }
            });
        } else {
            resumeAds();
            flipToAd();
        }
    }

    /**
     * Guarded so a second load callback while the ad is already current does not flip past it. The
     * flip animates over 350 ms.
     */
    private void flipToAd() {
        if (!isAdShowing()) {
            AnimationFactory.flip(flipper, AnimationFactory.FlipDirection.FORWARD, 350, new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * On tablets, the banner is the logo's size in dp minus 5: a 400x320 dp logo gives 395x315.
     * Phones use the fixed 300x250 medium rectangle. A size larger than the logo is logged, for
     * example 300 > 280 for a 280x280 dp logo.
     */
    private AdSize computeAdSize() {
        AdSize size;
        if (AppConstants.isTablet(this)) {
            int width = DimensionHelper.toDp(this, mLogo.getMeasuredWidth());
            int height = DimensionHelper.toDp(this, mLogo.getMeasuredHeight());
            size = new AdSize(width - 5, height - 5);
        } else {
            size = AdSize.MEDIUM_RECTANGLE;
        }
        int logoWidth = DimensionHelper.toDp(this, mLogo.getMeasuredWidth());
        int logoHeight = DimensionHelper.toDp(this, mLogo.getMeasuredHeight());
        if (size.getWidth() > logoWidth || size.getHeight() > logoHeight) {
            AnalyticsLogger.logAdSizeMismatch(size.getWidth(), size.getHeight(), logoWidth, logoHeight);
        }
        return size;
    }

    /**
     * Sizes the MAX view in pixels to the logo. A logo smaller than 300x250 dp is logged: at
     * density 2 the minimum is 600x500 px, so a 560x560 px logo is reported.
     */
    private FrameLayout.LayoutParams computeMaxAdLayoutParams() {
        int width = mLogo.getMeasuredWidth();
        int height = mLogo.getMeasuredHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        int minWidth = AppLovinSdkUtils.dpToPx(this, 300);
        int minHeight = AppLovinSdkUtils.dpToPx(this, 250);

        if (width < minWidth || height < minHeight) {
            AnalyticsLogger.logAdSizeMismatch(minWidth, minHeight, width, height);
        }

        return params;
    }

    /**
     * True only when the flipper's current child is the live ad view of either network.
     */
    private boolean isAdShowing() {
        return (maxAdView != null && flipper.getCurrentView() == maxAdView) || (adView != null && flipper.getCurrentView() == adView);
    }

    /**
     * Flips back to the logo and pauses ad refresh while the ad is hidden.
     */
    private void showPreviousView() {
        flipper.showPrevious();
        pauseAds();
    }

    /**
     * Both the bound list and the remote flag are needed. Either missing clears the section in
     * onEvent.
     */
    private boolean isRelatedStationsEnabled() {
        return mRelatedStationsList != null && FirebaseRemoteConfig.getInstance().getBoolean(LongEncoder.encode(-9078696136118571282L));
    }

    private boolean isRelatedPodcastsEnabled() {
        return mRelatedPodcastsList != null && FirebaseRemoteConfig.getInstance().getBoolean(LongEncoder.encode(-9078696316507197714L));
    }

    private void logLogoSize() {
        AnalyticsLogger.logLogoSize(DimensionHelper.toDp(this, mLogo.getMeasuredWidth()), DimensionHelper.toDp(this, mLogo.getMeasuredHeight()));
    }

    /**
     * measure(0, 0) uses unspecified specs and yields the container's natural height. For example,
     * a 2000 px scrim, container top 100, main container top 200 and a 60 px title give 1640. A
     * 1200 px natural height is then stretched to 1640, so the title lands at the bottom of the
     * first screen. The container only ever grows.
     */
    private void resizePlayerContainer() {
        if (isFinishing()) {
            return;
        }
        mPlayerContainer.measure(0, 0);
        int playerHeight = mPlayerContainer.getMeasuredHeight();
        int screenHeight = scrimLayout.getHeight();
        mRelatedStationsTitle.measure(0, 0);
        int stationTextHeight = mRelatedStationsTitle.getMeasuredHeight();
        int availableHeight = screenHeight - (mPlayerContainer.getTop() + mMainContainer.getTop()) - stationTextHeight;
        if (availableHeight > playerHeight) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            params.height = availableHeight;
            mPlayerContainer.setLayoutParams(params);
        }
    }

    /**
     * Shown at most once: skipped if already seen, if favourites are unavailable or if the screen
     * is finishing. The heart stays above the scrim, and dismissing the bubble chains to the
     * family-podcasts tip.
     */
    private boolean showFavoritesTip() {
        if (isFinishing()) {
            return false;
        }
        boolean seen = RLiveApp.getInstance().getSettings().hasSeenFavoritesTip();
        if (seen) {
            return false;
        }
        if (!StationRepository.getInstance().isFavoritesAvailable()) {
            return false;
        }
        BubblePopupWindow popup = createTipBubble(getString(R.string.add_to_favorites_tip));
        popup.showArrowTo(mHeart, BubbleStyle.ArrowDirection.Up);
        popup.setOnDismissListener(this::showFamilyPodcastsTip);
        scrimLayout.addNonScrimmingView(mHeart);
        scrimLayout.setScrimColor(ContextCompat.getColor(this, R.color.scrim_color));
        scrimLayout.enableScrim();
        RLiveApp.getInstance().getSettings().setFavoritesTipShown(true);
        return true;
    }

    /**
     * Each early exit disables the scrim, because this runs as the favourites bubble's dismiss
     * listener while the scrim is still on. It shows only when the related podcasts title is
     * visible, meaning podcasts were loaded.
     */
    private boolean showFamilyPodcastsTip() {
        if (isFinishing()) {
            scrimLayout.disableScrim();
            return false;
        }
        boolean seen = RLiveApp.getInstance().getSettings().hasSeenFamilyTip();
        if (seen) {
            scrimLayout.disableScrim();
            return false;
        }
        boolean familyShowing = mRelatedPodcastsTitle != null && mRelatedPodcastsTitle.getVisibility() == View.VISIBLE;
        if (!familyShowing) {
            scrimLayout.disableScrim();
            return false;
        }
        BubblePopupWindow popup = createTipBubble(getString(R.string.family_podcasts_tip, LayoutDirectionHelper.formatStationName(playerEvent.getStation())));
        popup.showArrowTo(mRelatedPodcastsTitle, BubbleStyle.ArrowDirection.Down);
        popup.setOnDismissListener(this::dismissScrim);
        scrimLayout.addNonScrimmingView(mRelatedPodcastsTitle);
        scrimLayout.addNonScrimmingView(mRelatedPodcastsList);
        scrimLayout.setScrimColor(ContextCompat.getColor(this, R.color.scrim_color));
        scrimLayout.enableScrim();
        RLiveApp.getInstance().getSettings().setFamilyTipShown(true);
        return true;
    }

    /**
     * Dismiss listener for the family tip, the last tip in the chain.
     */
    private void dismissScrim() {
        scrimLayout.disableScrim();
    }

    /**
     * Inflates the bubble without a parent. Any touch, inside or outside, cancels it, which fires
     * its dismiss listener.
     */
    private BubblePopupWindow createTipBubble(String text) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.simple_text_bubble, null);
        ((TextView) contentView.findViewById(R.id.tip_msg)).setText(text);
        BubbleLinearLayout bubbleLayout = contentView
                .findViewById(R.id.popup_bubble);
        BubblePopupWindow popup = new BubblePopupWindow(contentView, bubbleLayout);
        popup.setCancelOnTouch(true);
        popup.setCancelOnTouchOutside(true);
        return popup;
    }

    /**
     * The return value of showFavoritesTip is not needed here.
     */
    private void showFavoritesTipIfNeeded() {
        if (isFinishing()) {
            return;
        }
        showFavoritesTip();
    }


    /**
     * A scrim touch after the favourites tip was seen but before the family tip was seen tries the
     * family tip. That call disables the scrim itself when the tip cannot be shown.
     */
    @Override
    public void onScrimTouched() {
        boolean seenFavorites = RLiveApp.getInstance().getSettings().hasSeenFavoritesTip();
        boolean seenFamily = RLiveApp.getInstance().getSettings().hasSeenFamilyTip();
        if (seenFavorites && !seenFamily) {
            showFamilyPodcastsTip();
        }
    }

    /**
     * Logs the call, then starts the intent with the given context. A null intent is ignored.
     */
    public static void startSafeDKActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
