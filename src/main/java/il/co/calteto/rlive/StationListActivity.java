/*
 * Shows the station list in one of two modes chosen by an intent extra. Mode 69 opens the search
 * bar at once; other modes show one category and set the toolbar title from the loaded category.
 * Typed or submitted search text goes straight into the list fragment as a filter, and voice
 * search results come back through onActivityResult into the same search view. The last query is
 * logged when the screen stops, and tapping the now-playing panel opens the player.
 */
package il.co.calteto.rlive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.codes.LongEncoder;
import app.core.AnalyticsLogger;
import app.core.ScreenRouter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.greenshpits.RLive.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import data.ResultCallback;
import data.StationRepository;

import helpers.LayoutDirectionHelper;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.fragments.StationListFragment;
import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.ui.NowPlayingPanel;

import java.util.ArrayList;

/**
 * Displays a list of stations.
 */
public class StationListActivity extends BaseAdActivity {

    public static final String EXTRA_SOURCE = LongEncoder.encode(-9078817297145991442L);
    public static final String EXTRA_QUERY_TEXT = LongEncoder.encode(-9078817060922790162L);
    public static final String EXTRA_MODE = LongEncoder.encode(-9078817090987561234L);

    /**
     * Updated on every submit and text change; onStop logs it when it is not empty.
     */
    private String lastQuery = LongEncoder.encode(-9078817322915795218L);

    @BindView(R.id.player_panel)
    NowPlayingPanel mPlayerPanel;

    @BindView(R.id.search_view)
    MaterialSearchView searchView;


    /**
     * Returns -1 when the extra is absent; it is read fresh from the intent on each call.
     */
    private int getCategoryIdExtra() {
        return getIntent().getIntExtra(LongEncoder.encode(-9078817164002005266L), -1);

    }

    /**
     * May be null; onCreate submits it only when it is non-empty.
     */
    private String getQueryExtra() {
        return getIntent().getStringExtra(LongEncoder.encode(-9078817125347299602L));
    }

    /**
     * Defaults to 69 when absent. Mode 69 tracks the station list screen and shows the full list,
     * and any other mode shows a category. Mode 99, the category screen, also calls
     * scheduleTimeoutForSearch.
     */
    private int getModeExtra() {
        return getIntent().getIntExtra(LongEncoder.encode(-9078817468944683282L), 69);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        // Disable slide out animation
        overridePendingTransition(0, 0);
        super.finish();
    }


    @NonNull
    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.STATION_LIST;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful voice search from the search view. The first recognized phrase
        // is placed in the search box without submitting it, and any other result goes to the
        // superclass.
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(LongEncoder.encode(-9078817593498734866L));
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }

            // Returning here keeps the voice result from also reaching the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it and
        // fails when a required one is missing.
        setContentView(R.layout.activity_stationlist);

        ButterKnife.bind(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        // The list fragment is looked up by its id in this layout; every list setting and filter
        // below goes through it.
        final StationListFragment fragment = (StationListFragment) fm.findFragmentById(R.id.stationlist_fragment);
        searchView.setContentLanguage(getAppLocale().getLanguage());

        // Prepare view mode based on extra
        int mode = getModeExtra();

        if (69 == mode) {
            AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.STATION_LIST);

            searchView.showSearch(false);

            fragment.setListType(27);
        } else {

            AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.CATEGORY);


            // The category id, -1 when absent, selects the list and is also used to load the
            // category for the title.
            fragment.setListTypeAndCategory(28, getCategoryIdExtra());

            //Update action-bar's title with category name
            StationRepository.getInstance().loadCategory(getCategoryIdExtra(), new ResultCallback<Category>() {

                @Override
                public void onSuccess(Category category) {
                    AnalyticsCore.INSTANCE.trackCategoriesSelected(category.getTitleEng());
                    getSupportActionBar().setTitle(LayoutDirectionHelper.formatCategoryName(category));

                }

                @Override
                public void onError(Throwable t) {

                }
            });
        }

        searchView.setHint(getString(R.string.stationlist_activity_search_hint));
        searchView.setVoiceSearch(true);
        searchView.showVoice(true);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and change both filter at once, so the list follows each keystroke; both
                // report the event as handled.
                fragment.applyFilter(query);

                lastQuery = query;

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                fragment.applyFilter(newText);
                lastQuery = newText;

                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                // In mode 69, closing the search bar closes the whole screen; in a category the
                // list stays open.
                if (69 == mode) {
                    finish();
                }

            }

            @Override
            public void onSearchViewShown() {
            }
        });


        // A query passed in the intent is submitted at once, so the list opens already filtered.
        if (!TextUtils.isEmpty(getQueryExtra())) {
            searchView.setQuery(getQueryExtra(), true);
        }

        // savedInstanceState is null only on first creation, so this call is skipped when the
        // activity is recreated.
        if (savedInstanceState == null && 99 == mode) {

            scheduleTimeoutForSearch();
        }
    }

    /**
     * Does nothing; the category screen (mode 99) calls it on first creation.
     */
    private void scheduleTimeoutForSearch() {
    }

    /**
     * Attaching the menu item lets the toolbar search action open the search view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stations_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        return true;
    }


    /**
     * The binding class wires this to the player panel through a debouncing click listener. The
     * player opens first; the player state is then loaded only to report the click to analytics,
     * and a failure is logged to Crashlytics.
     */
    @OnClick
    public void onPlayPanelClick(View view) {
        ScreenRouter.launchPlayer(this, false);
        StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
            @Override
            public void onSuccess(PlayerState playerState) {
                AnalyticsCore.INSTANCE.trackMiniplayerClicked(playerState.getStation().getId(), StationRepository.getInstance().isFavorite(playerState.getStation().getId()));
            }

            @Override
            public void onError(Throwable t) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(t));
                FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode(-9078825431814050066L), LongEncoder.encode(-9078817417405075730L));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is about to become visible.
    }

    /**
     * Logs the last query before super.onStop; an empty query is not logged.
     */
    @Override
    public void onStop() {
        // The activity is no longer visible (it is now "stopped")
        if (!TextUtils.isEmpty(lastQuery)) {
            AnalyticsLogger.logSearchQuery(lastQuery);
        }
        super.onStop();
    }

}
