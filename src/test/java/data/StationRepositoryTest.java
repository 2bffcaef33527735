/*
 * Exercises StationRepository against a local stations server that is started before each test and
 * stopped after it. It covers loads, lookups by id and slug, ranking, distance sorting, request
 * caching, favourites, saved player state, and server failure. Every asynchronous call goes
 * through answer(), which requires the callback to arrive once, after the call returns, and on the
 * main thread. freshRepository drops the singleton so persistence can be checked as after a
 * process restart.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.codes.LongEncoder;
import app.core.AppPreferences;
import events.AdapterRefreshEvent;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.CategoriesAndNewStations;
import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.models.Station;
import stationsserver.StationsServer;

/** The data layer against the stations server stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public class StationRepositoryTest {

    private StationsServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test; @After stops it even when the test fails.
        server = TestStationsServer.start();
    }

    @After
    public void stopServer() throws Exception {
        TestStationsServer.stop(server);
    }

    /** Forgets the singleton, as a process restart does. */
    private static StationRepository freshRepository() throws Exception {
        // Drops the cached instance so getInstance builds a new one from stored data.
        TestStationsServer.forgetRepository();
        return StationRepository.getInstance();
    }

    /**
     * A callback that records one outcome and the thread it arrived on; finish fails the test if
     * an answer comes a second time.
     */
    private static class Answer<T> extends ResultCallback<T> {
        T value;
        Throwable error;
        boolean done;
        boolean onMain;

        @Override
        public void onSuccess(T result) {
            value = result;
            finish();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            finish();
        }

        private void finish() {
            assertFalse("answered twice", done);
            done = true;
            // Compares loopers to tell whether this callback ran on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /** Runs the call and waits for its answer, which must come later and on the main thread. */
    private static <T> Answer<T> answer(Consumer<ResultCallback<T>> call) throws InterruptedException {
        Answer<T> a = new Answer<>();
        call.accept(a);
        // If an answer is already here, the callback ran synchronously inside the call.
        assertFalse("answered inside the call", a.done);
        // Up to 1000 rounds of 10 ms, about ten seconds, with the main looper idled each round so
        // posted callbacks run.
        for (int i = 0; i < 1000 && !a.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", a.done);
        assertTrue("answered off the main thread", a.onMain);
        return a;
    }

    /**
     * A shortcut for calls expected to succeed: it fails on any error and returns the value.
     */
    private static <T> T value(Consumer<ResultCallback<T>> call) throws InterruptedException {
        Answer<T> a = answer(call);
        assertNull(a.error);
        return a.value;
    }

    /**
     * Station ids in list order, so one comparison checks both order and membership.
     */
    private static List<Integer> ids(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station s : stations) {
            ids.add(s.getId());
        }
        return ids;
    }

    @Test
    public void stationsAndCategoriesComeFromTheServer() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        // The server returns 15 stations. Index 2 is checked for both names and for URLs rooted at
        // this server's base URL.
        ArrayList<Station> all = value(repo::loadMainStations);
        assertEquals(15, all.size());
        assertEquals("Sea Wave", all.get(2).getNameEng());
        assertEquals("גל ים", all.get(2).getName());
        assertTrue(all.get(2).getUrl().startsWith(server.getBaseUrl() + "stream/"));
        assertTrue(all.get(2).getPicture().startsWith(server.getBaseUrl()));
        // An identity check: two loads give different list objects, so a caller can change its
        // copy.
        assertTrue("a new list each time", all != value(repo::loadMainStations));

        ArrayList<Category> categories = value(repo::loadCategories);
        assertEquals(6, categories.size());
        Category regional = StationRepositoryTest.<Category>value(cb -> repo.loadCategory(6, cb));
        assertEquals("Regional", regional.getTitleEng());
        assertEquals(4, regional.getCount());
        // Category 6 holds four stations, with ids 11, 12, 13 and 15 in that order; category 99
        // does not exist and ends in an error.
        assertEquals(Arrays.asList(11, 12, 13, 15), ids(StationRepositoryTest.<ArrayList<Station>>value(cb -> repo.loadCategoryStations(6, cb))));
        assertNotNull(StationRepositoryTest.<Category>answer(cb -> repo.loadCategory(99, cb)).error);

        // The combined call carries the same 6 categories and 15 stations as the separate calls.
        CategoriesAndNewStations both = value(repo::getCategoriesAndNewStations);
        assertEquals(6, both.getCategories().size());
        assertEquals(15, both.getStations().size());
    }

    @Test
    public void stationsById_bySlug_andWithAPlaylist() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        assertEquals("Mediterranean", StationRepositoryTest.<Station>value(cb -> repo.loadStation(7, cb)).getNameEng());
        assertEquals(10, StationRepositoryTest.<Station>value(cb -> repo.loadStationBySlug("goal-fm", cb)).getId());
        assertNotNull(StationRepositoryTest.<Station>answer(cb -> repo.loadStationBySlug("nowhere", cb)).error);

        Pair<Station, ArrayList<Station>> p =
                value(cb -> repo.loadStationWithPlaylist(3, new ArrayList<>(Arrays.asList(12, 99, 1)), cb));
        assertEquals(3, p.first.getId());
        assertEquals(Arrays.asList(12, 1), ids(p.second));
        assertNotNull(StationRepositoryTest.<Station>answer(cb -> repo.loadStation(99, cb)).error);
    }

    @Test
    public void topListInRankOrder_andRelated() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        // The top ten come in rank order, not id order.
        assertEquals(Arrays.asList(3, 1, 7, 12, 5, 2, 9, 14, 4, 10), ids(value(repo::loadTopStations)));

        Station related = StationRepositoryTest.<Station>value(cb -> repo.loadRelated(3, cb));
        assertEquals(Arrays.asList(4, 5), ids(related.getRelatedStations()));
        assertEquals(1, related.getRelatedPodcasts().size());
        assertEquals("behind-the-song", related.getRelatedPodcasts().get(0).getSlug());
    }

    @Test
    public void nearbyIsSortedByDistanceFromTheStoredLocation() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        // Without a stored location the call ends in an error instead of returning an unsorted
        // list.
        assertNotNull("no stored location", answer(repo::loadNearbyStations).error);

        // Jerusalem: Jerusalem Classical, then News 24; stations without coordinates are left out.
        // Written under the readers' own keys: saveCoordinates writes under other hidden ids.
        AppPreferences prefs = RLiveApp.getInstance().getSettings();
        prefs.put(LongEncoder.encode(-9078712525713772818L), 31.7767);
        prefs.put(LongEncoder.encode(-9078712487059067154L), 35.2345);
        prefs.put(LongEncoder.encode(-9078712328145277202L), 31.7767);
        prefs.put(LongEncoder.encode(-9078712564368478482L), 35.2345);
        ArrayList<Station> nearby = value(repo::loadNearbyStations);
        // The nearest two are 15 and then 2. Of the 15 stations, 13 have coordinates, and station
        // 5 is one that is left out.
        assertEquals(Arrays.asList(15, 2), ids(nearby).subList(0, 2));
        assertEquals(13, nearby.size());
        assertFalse(ids(nearby).contains(5));
        // Checks that each station is no farther than the next, which covers the whole sort, not
        // just its first entries.
        for (int i = 1; i < nearby.size(); i++) {
            assertTrue(nearby.get(i - 1).calcDistanceInMeters(31.7767, 35.2345)
                    <= nearby.get(i).calcDistanceInMeters(31.7767, 35.2345));
        }
    }

    @Test
    public void loadStationsSendsARequestOnlyWhenTheStampIsNotCached() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        final boolean[] sent = new boolean[1];
        // The first call returns true because it sent a request, and its callback also answers
        // true.
        assertEquals(Boolean.TRUE, StationRepositoryTest.<Boolean>value(cb -> sent[0] = repo.loadStations(cb)));
        assertTrue(sent[0]);
        // Favourites become available once the stations have been loaded.
        assertTrue(repo.isFavoritesAvailable());

        Answer<Boolean> second = new Answer<>();
        // With the stamp cached, loadStations returns false and sends nothing.
        assertFalse(repo.loadStations(second));
        // After a restart the cached lists and stamp are still there.
        assertFalse(freshRepository().loadStations(second));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // A false return means the callback is never called, so callers must not wait on it.
        assertFalse("no callback after false", second.done);
    }

    /**
     * Counts the AdapterRefreshEvent posts made while it is registered.
     */
    public static class RefreshCounter {
        int count;

        @Subscribe
        public void onEvent(AdapterRefreshEvent e) {
            count++;
        }
    }

    @Test
    public void favouritesToggleReorderAndSurviveARestart() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        ArrayList<Station> all = value(repo::loadMainStations);
        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            for (int id : new int[]{3, 7, 12}) {
                // Toggling with the current state adds 3, 7 and 12, and the fourth toggle removes
                // 7; each toggle posts one refresh event, four in all.
                repo.toggleFavorite(id, repo.isFavorite(id));
            }
            repo.toggleFavorite(7, repo.isFavorite(7));
        } finally {
            EventBus.getDefault().unregister(counter);
        }
        assertEquals(4, counter.count);
        assertFalse(repo.isFavorite(7));
        assertEquals(Arrays.asList(3, 12), ids(value(repo::loadFavorites)));

        // storeFavorites sets the order explicitly: indices 11, 0 and 2 are stations 12, 1 and 3.
        repo.storeFavorites(new ArrayList<>(Arrays.asList(all.get(11), all.get(0), all.get(2))));

        StationRepository restarted = freshRepository();
        assertTrue(restarted.isFavorite(1));
        assertEquals(3, restarted.getFavouriteCount());
        // The stored order, not id order, survives the restart.
        assertEquals(Arrays.asList(12, 1, 3), ids(restarted.getFavorites()));
        ArrayList<Station> favourites = value(restarted::loadFavorites);
        assertEquals(Arrays.asList(12, 1, 3), ids(favourites));
        // Clearing the returned list leaves the repository's favourites untouched, since the next
        // load still has three.
        favourites.clear();
        assertEquals(3, value(restarted::loadFavorites).size());
    }

    @Test
    public void playerStateIsSavedAndReadBack() throws Exception {
        StationRepository repo = StationRepository.getInstance();
        // With nothing saved, the load ends in an error.
        assertNotNull("nothing saved", answer(repo::loadPlayerState).error);

        ArrayList<Station> all = value(repo::loadMainStations);
        repo.savePlayerState(new PlayerState(all.get(4), all, true, "widget"));
        // Read back through a fresh instance, so the state comes from storage and not from memory.
        PlayerState state = value(freshRepository()::loadPlayerState);
        assertEquals(5, state.getStation().getId());
        assertEquals(15, state.getPlaylist().size());
        assertTrue(state.isPlaying());
        assertEquals("widget", state.getSource());
    }

    @Test
    public void errorsWhenTheServerIsDown() throws Exception {
        // Stopped before any request is made, so every call has to fail.
        server.stop();
        StationRepository repo = StationRepository.getInstance();
        assertNotNull(answer(repo::loadMainStations).error);
        assertNotNull(answer(repo::loadTopStations).error);
        final boolean[] sent = new boolean[1];
        assertNotNull(StationRepositoryTest.<Boolean>answer(cb -> sent[0] = repo.loadStations(cb)).error);
        // loadStations still reports that it sent a request, even though that request fails.
        assertTrue(sent[0]);
    }
}
