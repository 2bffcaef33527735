/*
 * Hosts each list page (categories, station list, favourites, top stations) in a bare
 * AppCompatActivity and drives it against a TestStationsServer started before every test. Tests
 * wait on adapter counts with await, which idles the main looper between sleeps so repository
 * callbacks and RecyclerView layout can run; row() settles before reading a view holder. Playback
 * is checked with played(), which takes the next service intent and unwraps its Parceler extras
 * into a station and a queue. Remote config flags turn on the pages that need them, and favourites
 * or stored coordinates are written through the shared repository and settings before a page
 * opens.
 */
package il.co.calteto.rlive.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.codes.LongEncoder;
import custom.CategoryListItemView;
import custom.LatestStationsListItemView;
import data.StationRepository;
import data.TestStationsServer;
import il.co.calteto.rlive.StationListActivity;
import il.co.calteto.rlive.models.Station;
import stationsserver.StationsServer;

/** The three pages and the station list, each hosted in a plain activity, against the stations server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    private StationsServer server;

    /** A plain host: MainActivity and StationListActivity hold the mini player panel, which stops here (hidden service name). */
    public static class Host extends AppCompatActivity implements TopsFragment.StationSelectionListener {
        /**
         * Counts onStationPicked calls, so a test can see that TopsFragment told its host about a
         * pick.
         */
        int picked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so the AppCompat views resolve their
            // attributes from it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onStationPicked() {
            picked++;
        }
    }

    @Before
    public void startServer() throws Exception {
        // The system creates the library's provider, from which Picasso.get() takes its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestStationsServer.start();
    }

    @After
    public void stopServer() throws Exception {
        TestStationsServer.stop(server);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds, each a 10 ms real sleep plus 20 ms of looper time, about 6 seconds of
        // wall time, before failing with "timed out".
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void settle() {
        // Advances 500 ms of virtual main-looper time so posted layout passes and callbacks
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static int count(RecyclerView list) {
        // -1 marks a list that has no adapter yet, which keeps it apart from an empty list at 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        settle();
        // A position outside the laid-out area has no holder, so the assert fails for rows that
        // need scrolling.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static List<Integer> ids(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station s : stations) {
            ids.add(s.getId());
        }
        return ids;
    }

    /** The station and queue the last PlaybackController.play handed to the player service. */
    private static Object[] played() {
        // Each call consumes one started-service intent, so a second play in a test needs a second
        // call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("nothing played", intent);
        Object[] out = new Object[2];
        // Every extra must be a Parcelable wrapper or the cast throws. A Station goes to slot 0
        // and anything else, the queue, to slot 1.
        for (String key : intent.getExtras().keySet()) {
            Object value = Parcels.unwrap((Parcelable) intent.getExtras().get(key));
            out[value instanceof Station ? 0 : 1] = value;
        }
        return out;
    }

    private static void flag(long id) {
        // Sets one encoded remote flag to true for the page opened next.
        FirebaseRemoteConfig.getInstance().setValues(Collections.singletonMap(LongEncoder.encode(id), true));
    }

    @Test
    public void categoriesPage_listsNewestAndCategories_tapsPlayAndOpenTheCategory() throws Exception {
        flag(-9078708080422621458L);
        CategoryListFragment page = CategoryListFragment.newInstance();
        Host host = host(page);
        await(() -> count(page.mCategoryList) == 3 + 6);

        LatestStationsListItemView strip = (LatestStationsListItemView) row(page.mCategoryList, 1);
        // The newest-stations strip holds 12 stations, and all of them become the queue when one
        // is tapped.
        assertEquals(12, strip.getAdapter().getItemCount());
        View newest = row(strip, 0);
        assertEquals("Jerusalem Classical", title(newest));
        CategoryListItemView news = (CategoryListItemView) row(page.mCategoryList, 3);
        assertEquals("News & Talk", title(news));

        newest.performClick();
        Object[] played = played();
        // Tapping the first newest station plays station 15, with the whole strip of 12 as the
        // queue.
        assertEquals(15, ((Station) played[0]).getId());
        assertEquals(12, ((List<?>) played[1]).size());

        news.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // Discards started activities until one targets StationListActivity; reaching null ends
        // the loop and fails the assert below.
        while (open != null && !StationListActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the station list was not opened", open);
        Bundle extras = open.getExtras();
        // The extra's key is not checked; some extra must equal Integer 1.
        assertTrue(extras.keySet().stream().anyMatch(k -> Integer.valueOf(1).equals(extras.get(k))));
    }

    @Test
    public void stationList_showsAllStations_filtersByHebrewAndEnglishNames_tapPlaysTheWholeList() throws Exception {
        StationListFragment page = new StationListFragment();
        // List type 27 shows all 15 stations the server provides.
        page.setListType(27);
        host(page);
        await(() -> count(page.mStationsList) == 15);

        page.applyFilter("גל");
        await(() -> count(page.mStationsList) == 2);
        assertEquals("Sea Wave", title(row(page.mStationsList, 0)));
        page.applyFilter("ROCK");
        await(() -> count(page.mStationsList) == 1);
        page.applyFilter("no such station");
        await(() -> count(page.mStationsList) == 0);
        page.applyFilter("jazz");
        await(() -> count(page.mStationsList) == 1);

        row(page.mStationsList, 0).performClick();
        Object[] played = played();
        assertEquals(14, ((Station) played[0]).getId());
        // With the filter at one row, the tap still queues all 15 stations, so the queue comes
        // from the full list and not from the filtered one.
        assertEquals(15, ((List<?>) played[1]).size());
    }

    @Test
    public void stationList_ofACategory() throws Exception {
        StationListFragment page = new StationListFragment();
        // Type 28 with category 6 lists that category's four stations, in the order asserted
        // below.
        page.setListTypeAndCategory(28, 6);
        host(page);
        await(() -> count(page.mStationsList) == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(title(row(page.mStationsList, i)));
        }
        assertEquals(Arrays.asList("Galilee Voice", "Negev Radio", "Valley Radio", "Jerusalem Classical"), titles);
    }

    @Test
    public void stationList_offersRetryWhenTheServerIsDown_andRetryLoads() throws Exception {
        // Stopping the server first makes the initial load fail, so the retry view appears.
        server.stop();
        StationListFragment page = new StationListFragment();
        page.setListType(27);
        host(page);
        View retry = page.mRetryProgress.findViewById(R.id.retryprogress_view_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.mRetryProgress.getVisibility());

        server = StationsServer.start();
        // A new server may listen on another address, so the repository's base URL property is
        // pointed at it before the retry.
        System.setProperty(StationRepository.BASE_URL_PROPERTY, server.getBaseUrl());
        retry.performClick();
        await(() -> count(page.mStationsList) == 15);
        // After a successful load the retry panel is hidden.
        assertEquals(View.GONE, page.mRetryProgress.getVisibility());
    }

    @Test
    public void favorites_editMoveRemoveSave_thenCancelRestores() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        // Favourites 3, 1 and 7 are added in that order, and the page shows station 3, Sea Wave,
        // first.
        for (int id : new int[] {3, 1, 7}) {
            repo.toggleFavorite(id, false);
        }
        FavoritesFragment page = FavoritesFragment.newInstance();
        host(page);
        await(() -> count(page.mStationsList) == 3);
        assertEquals(View.GONE, page.mEmptyView.getVisibility());
        assertEquals("Sea Wave", title(row(page.mStationsList, 0)));

        row(page.mStationsList, 0).performClick();
        assertEquals(3, ((Station) played()[0]).getId());

        // The edit button switches the rows into edit mode and shows their drag handles.
        page.mEditFab.performClick();
        settle();
        assertEquals(View.VISIBLE, row(page.mStationsList, 0).findViewById(R.id.drag).getVisibility());
        // Moves the first row down, so the order becomes 1, 3, 7.
        page.adapter.onItemMove(0, 1);
        // Position 2 now holds station 7, which its action button removes.
        row(page.mStationsList, 2).findViewById(R.id.action).performClick();
        await(() -> count(page.mStationsList) == 2);
        // A second tap on the edit button saves, so the repository holds 1, 3.
        page.mEditFab.performClick();
        settle();
        assertEquals(Arrays.asList(1, 3), ids(repo.getFavorites()));

        page.mEditFab.performClick();
        settle();
        page.adapter.onItemMove(0, 1);
        assertEquals(Arrays.asList(3, 1), ids(page.adapter.getStations()));
        // Cancel throws away the unsaved swap to 3, 1, and both the adapter and the repository go
        // back to 1, 3.
        page.mCancelFab.performClick();
        await(() -> ids(page.adapter.getStations()).equals(Arrays.asList(1, 3)));
        assertEquals(Arrays.asList(1, 3), ids(repo.getFavorites()));
    }

    @Test
    public void favorites_showTheEmptyViewWithNone() throws Exception {
        FavoritesFragment page = FavoritesFragment.newInstance();
        host(page);
        // With nothing stored the adapter exists but is empty: 0, not -1.
        await(() -> count(page.mStationsList) == 0);
        settle();
        assertEquals(View.VISIBLE, page.mEmptyView.getVisibility());
    }

    @Test
    public void topPage_ranksTheStations_tapPlaysWithTheTopListAsQueue() throws Exception {
        flag(-9078747001416257810L);
        TopsFragment page = TopsFragment.Companion.create();
        Host host = host(page);
        RecyclerView list = host.findViewById(R.id.stationList);
        await(() -> count(list) == 10);
        View second = row(list, 1);
        assertEquals("Center Voice", title(second));
        // The rank label counts from 1, so position 1 shows "2".
        assertEquals("2", ((TextView) second.findViewById(R.id.number)).getText().toString());

        second.performClick();
        Object[] played = played();
        assertEquals(1, ((Station) played[0]).getId());
        // The queue is the whole top list in rank order, with station 1 second in it.
        assertEquals(Arrays.asList(3, 1, 7, 12, 5, 2, 9, 14, 4, 10), ids((List<Station>) played[1]));
        // The page also informed the host once through StationSelectionListener.
        assertEquals(1, host.picked);
        // No location is stored: the nearby block stays hidden.
        settle();
        assertEquals(View.GONE, host.findViewById(R.id.nearbyBlock).getVisibility());
        // Without the permission the refresh control shows, so the tap that asks for it can happen.
        page.onLocationEnabled(true);
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(host.findViewById(R.id.nearbyRefresh).isShown());
    }

    @Test
    public void stationList_dragWhileFiltered_swapsTheShownStationsInTheFullList() throws Exception {
        StationListFragment page = new StationListFragment();
        page.setListType(27);
        host(page);
        await(() -> count(page.mStationsList) == 15);
        page.applyFilter("radio");
        // "radio" matches three of the fifteen stations.
        await(() -> count(page.mStationsList) == 3);
        il.co.calteto.rlive.adapters.StationListAdapter adapter = (il.co.calteto.rlive.adapters.StationListAdapter) page.mStationsList.getAdapter();
        Station first = adapter.getStation(0);
        Station second = adapter.getStation(1);
        // a and b are the two filtered stations' positions in the full list.
        int a = adapter.getStations().indexOf(first);
        int b = adapter.getStations().indexOf(second);
        // Moving row 0 onto row 1 swaps them both in the filtered view and at positions a and b of
        // the full list, which keeps all 15 stations.
        adapter.onItemMove(0, 1);
        assertEquals(Arrays.asList(second.getId(), first.getId()), ids(Arrays.asList(adapter.getStation(0), adapter.getStation(1))));
        assertEquals(Arrays.asList(second.getId(), first.getId()), ids(Arrays.asList(adapter.getStations().get(a), adapter.getStations().get(b))));
        assertEquals(15, adapter.getStations().size());
    }

    @Test
    public void recycledRows_showNoLogoForAStationWithoutAPicture() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Station logo = new Station();
        logo.setName("Logo");
        logo.setPicture(server.getBaseUrl() + "logo/1.png");
        Station none = new Station();
        none.setName("None");
        ArrayList<Station> two = new ArrayList<>(Arrays.asList(logo, none));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
        il.co.calteto.rlive.adapters.StationListAdapter list = new il.co.calteto.rlive.adapters.StationListAdapter(two, null, 0);
        app.stationlist.SuggestedStationsAdapter strip = new app.stationlist.SuggestedStationsAdapter(two, false, s -> kotlin.Unit.INSTANCE);
        RecyclerView.ViewHolder row = list.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder cell = strip.onCreateViewHolder(parent, 0);
        android.widget.ImageView rowLogo = row.itemView.findViewById(R.id.logo);
        android.widget.ImageView cellLogo = cell.itemView.findViewById(R.id.logo);
        // A load still pending when the row is rebound, then one that has landed.
        for (boolean landed : new boolean[] {false, true}) {
            list.onBindViewHolder((il.co.calteto.rlive.adapters.StationListAdapter.StationViewHolder) row, 0);
            strip.onBindViewHolder((app.stationlist.StationViewHolder) cell, 0);
            if (landed) {
                // In the landed pass, both logos must show before the rows are rebound to the
                // station without a picture.
                await(() -> rowLogo.getDrawable() != null && cellLogo.getDrawable() != null);
            }
            list.onBindViewHolder((il.co.calteto.rlive.adapters.StationListAdapter.StationViewHolder) row, 1);
            strip.onBindViewHolder((app.stationlist.StationViewHolder) cell, 1);
            // About 300 ms of real time plus 15 seconds of looper time, so a pending load has
            // every chance to land.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                settle();
            }
            // Both rebound rows show no drawable: binding a station without a picture clears the
            // logo, and a late load does not fill it in.
            assertEquals(Arrays.asList(null, null), Arrays.asList(rowLogo.getDrawable(), cellLogo.getDrawable()));
        }
    }

    @Test
    public void favorites_aNewViewGetsTheListAndItsDragHelperAgain() throws Exception {
        StationRepository.getInstance().toggleFavorite(3, false);
        FavoritesFragment page = FavoritesFragment.newInstance();
        Host host = host(page);
        await(() -> count(page.mStationsList) == 1);
        // Detach and attach destroy and recreate the fragment's view, so the page must set up its
        // list again on the new view.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        await(() -> count(page.mStationsList) == 1);
        // Exactly two decorations, so a drag helper that is missing or added twice fails the test.
        assertEquals("divider and drag helper", 2, page.mStationsList.getItemDecorationCount());
    }

    @Test
    public void topPage_aNewViewGetsTheTopAndNearbyListsAgain() throws Exception {
        flag(-9078747001416257810L);
        // A stored location, under the readers' own keys (saveCoordinates writes under other hidden ids).
        app.core.AppPreferences prefs = il.co.calteto.rlive.core.RLiveApp.getInstance().getSettings();
        for (long key : new long[] {-9078712525713772818L, -9078712487059067154L, -9078712328145277202L, -9078712564368478482L}) {
            prefs.put(LongEncoder.encode(key), 32.0);
        }
        TopsFragment page = TopsFragment.Companion.create();
        Host host = host(page);
        // Both lists must fill: the top list with 10 stations and the nearby list with at least
        // one.
        await(() -> count(host.findViewById(R.id.stationList)) == 10 && count(host.findViewById(R.id.nearbyStations)) > 0);
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The same condition must hold again after the view is recreated.
        await(() -> count(host.findViewById(R.id.stationList)) == 10 && count(host.findViewById(R.id.nearbyStations)) > 0);
    }
}
