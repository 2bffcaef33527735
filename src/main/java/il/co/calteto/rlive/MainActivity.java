/*
 * Hosts a ViewPager with three pages, Favourites, Top and Categories, and a player panel. The page
 * adapter builds each page's fragment on demand and names tabs from a fixed title array. Returning
 * from the location settings dialog posts RefreshEvent on the default EventBus so subscribers
 * reload nearby stations. A tap on the mini player opens the player screen first and then loads
 * the player state only to report the click to analytics.
 */
package il.co.calteto.rlive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.ScreenRouter;

import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.greenshpits.RLive.R;

import data.ResultCallback;
import data.StationRepository;

import events.RefreshEvent;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.fragments.CategoryListFragment;
import il.co.calteto.rlive.fragments.FavoritesFragment;
import il.co.calteto.rlive.fragments.TopsFragment;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.ui.NowPlayingPanel;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: the Favourites, Top and Categories pages, with the mini player below them.
 */
public class MainActivity extends BaseAdActivity implements TopsFragment.StationSelectionListener {

    // LocationTracker's request code for the location settings dialog.
    private static final int REQUEST_LOCATION_SETTINGS = 61698;

    ViewPager mViewPager;
    NowPlayingPanel mPlayerPanel;

    @NonNull
    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and
        // neighbouring pages stay started. getItem runs only when the fragment manager has no
        // fragment yet for a position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            private final int[] titles = {R.string.tab_favs, R.string.tab_top25, R.string.tab_cats};

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return FavoritesFragment.newInstance();
                if (position == 1) return TopsFragment.Companion.create();
                // Position 2 and any higher position get the category list. getCount keeps
                // positions within 0..2.
                return CategoryListFragment.newInstance();
            }

            @Override
            public int getCount() {
                // The title array sets the page count, so a new page needs both a title entry and
                // a getItem branch.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // This runs on every creation, so a recreated activity reports the screen again.
        AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.MAIN);
    }

    @Override
    public void onStationPicked() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the location settings dialog started elsewhere. The refresh is
        // posted whatever the result code is.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    // As StationListActivity's mini player: open the player, and report the click.
    public void onPlayPanelClick(View view) {
        // The player opens before the state is loaded, so reporting the click never holds up
        // navigation.
        ScreenRouter.launchPlayer(this, false);
        StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
            @Override
            public void onSuccess(PlayerState playerState) {
                // Sends the current station's id and whether the repository has it among the
                // favourites.
                AnalyticsCore.INSTANCE.trackMiniplayerClicked(playerState.getStation().getId(), StationRepository.getInstance().isFavorite(playerState.getStation().getId()));
            }

            @Override
            public void onError(Throwable t) {
                // A failed load is only logged to Crashlytics, and the player screen has already
                // been launched.
                FirebaseCrashlytics.getInstance().log(String.valueOf(t));
            }
        });
    }
}
