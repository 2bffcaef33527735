/*
 * Each public load wraps its work in a Callable and passes it to run, which executes it on one
 * daemon worker and posts the result or the thrown error to the main handler. Station and category
 * data come through cached(), which calls fetchAll for all three server answers when no cache
 * exists. loadStations decides whether to refresh by comparing the cache's stamp with serverStamp.
 * The fields cache, serverStamp and favoriteIds are guarded by this object's monitor, while HTTP
 * and file I/O run outside it.
 */
package data;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
import com.greenshpits.RLive.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.codes.LongEncoder;
import app.core.AppPreferences;
import events.AdapterRefreshEvent;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.CategoriesAndNewStations;
import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.PlayerState;
import il.co.calteto.rlive.models.ResponseCategoryList;
import il.co.calteto.rlive.models.ResponseLastModified;
import il.co.calteto.rlive.models.ResponseStationList;
import il.co.calteto.rlive.models.Station;

/**
 * The app's station data: fetched from the stations server, whose base URL is the setting
 * {@link #BASE_URL_PROPERTY} (a system property) or else the string resource stations_base_url.
 * The station and category lists and their last-modified stamp are cached in memory and in a file,
 * favourites are an ordered list of station ids in the app's preferences, and the player state is
 * kept there too. Every callback comes on the main thread, after the asking call has returned,
 * and every list handed out is a new ArrayList.
 */
public class StationRepository {

    /**
     * Read on every request, so setting the system property redirects the next call without a
     * restart.
     */
    public static final String BASE_URL_PROPERTY = "rlive.stations.url";
    private static final String KEY_PLAYER_STATE = "data.player_state";
    /**
     * Lives in the app's files directory and is rewritten whole each time fetchAll gets all three
     * answers.
     */
    private static final String CACHE_FILE = "stations_cache.json";

    private static StationRepository instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs every job in submission order, so two fetches never overlap; as a daemon it
     * does not keep the JVM alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "station-repository");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new Gson();

    /** The cached lists and the stamp they were fetched under (also the file's JSON shape). */
    private static class Cache {
        long lastModified;
        /**
         * The lists are only replaced together with the whole Cache, never edited, so a reader
         * holding an old Cache still sees matching lists.
         */
        ArrayList<Station> stations;
        ArrayList<Category> categories;
    }

    /**
     * Null until the file is read or the first fetch succeeds.
     */
    private Cache cache;
    // The stamp the server gave on its last check.
    private long serverStamp;
    /**
     * Null until first read; afterwards the same list is edited and saved back.
     */
    private ArrayList<Integer> favoriteIds;

    public static synchronized StationRepository getInstance() {
        if (instance == null) {
            instance = new StationRepository();
        }
        return instance;
    }

    private StationRepository() {
        // A missing file throws FileNotFoundException and bad JSON a runtime exception, and both
        // leave cache null and serverStamp 0. An empty file parses to null with the same result.
        try (Reader r = new InputStreamReader(new FileInputStream(cacheFile()), StandardCharsets.UTF_8)) {
            cache = gson.fromJson(r, Cache.class);
            // serverStamp starts equal to the file's stamp, so the first loadStations after
            // start-up answers false and checks the server in the background.
            serverStamp = cache != null ? cache.lastModified : 0;
        } catch (IOException | RuntimeException none) {
            cache = null;
        }
    }

    // ---- station lists ----

    /**
     * Refreshes the cache. Returns false, and then calls nothing back, when the cache already holds
     * the stamp the server last gave (it is checked again in the background); otherwise it fetches
     * the lists and calls back with true.
     */
    public boolean loadStations(ResultCallback<Boolean> callback) {
        // Trace: with cache stamp and serverStamp both 100, the check runs on the worker, and a
        // server answer of 120 makes fetchAll store new lists silently. If serverStamp already
        // differs, because a check saw 120 but its fetch failed, the lists are fetched with a
        // callback.
        synchronized (this) {
            if (cache != null && cache.lastModified == serverStamp) {
                worker.execute(() -> {
                    try {
                        // fetchStamp stores the new stamp first, so even when fetchAll then fails
                        // the next loadStations takes the fetching path.
                        if (fetchStamp() != cachedStamp()) {
                            fetchAll();
                        }
                    } catch (IOException | RuntimeException ignored) {
                        // The cache stays as it is until the next check.
                    }
                });
                return false;
            }
        }
        run(callback, () -> {
            fetchAll();
            return true;
        });
        // True as soon as the job is queued, before the fetch finishes.
        return true;
    }

    public void loadMainStations(ResultCallback<ArrayList<Station>> callback) {
        run(callback, () -> new ArrayList<>(cached().stations));
    }

    public void loadRadioStations(ResultCallback<ArrayList<Station>> callback) {
        loadMainStations(callback);
    }

    public void loadTopStations(ResultCallback<ArrayList<Station>> callback) {
        // Not cached: each call asks the server. A null station list in the answer makes the copy
        // throw, which reaches onError.
        run(callback, () -> new ArrayList<>(get("top", ResponseStationList.class).getStations()));
    }

    /** Stations with coordinates, nearest first to the stored location; an error without one. */
    public void loadNearbyStations(ResultCallback<ArrayList<Station>> callback) {
        run(callback, () -> {
            AppPreferences prefs = prefs();
            if (!prefs.hasSavedCoordinates()) {
                throw new IllegalStateException("no stored location");
            }
            double lat = prefs.getStoredLatitude();
            double lng = prefs.getStoredLongitude();
            ArrayList<Station> nearby = new ArrayList<>();
            for (Station s : cached().stations) {
                if (s.hasCoordinates()) {
                    nearby.add(s);
                }
            }
            // Ascending by distance, so a station 300 m away sorts before one 1200 m away;
            // Integer.compare avoids the overflow a subtraction could hit.
            Collections.sort(nearby, (a, b) -> Integer.compare(a.calcDistanceInMeters(lat, lng), b.calcDistanceInMeters(lat, lng)));
            return nearby;
        });
    }

    public void loadCategoryStations(int categoryId, ResultCallback<ArrayList<Station>> callback) {
        run(callback, () -> {
            ArrayList<Station> out = new ArrayList<>();
            for (Station s : cached().stations) {
                // Stations with no category list are skipped; no match gives an empty list, not an
                // error.
                if (s.getCategories() != null && s.getCategories().contains(categoryId)) {
                    out.add(s);
                }
            }
            return out;
        });
    }

    public void loadCategories(ResultCallback<ArrayList<Category>> callback) {
        run(callback, () -> new ArrayList<>(cached().categories));
    }

    public void loadCategory(int categoryId, ResultCallback<Category> callback) {
        run(callback, () -> {
            for (Category c : cached().categories) {
                if (c.getId() == categoryId) {
                    return c;
                }
            }
            throw new NoSuchElementException("no category " + categoryId);
        });
    }

    public void getCategoriesAndNewStations(ResultCallback<CategoriesAndNewStations> callback) {
        run(callback, () -> {
            Cache c = cached();
            CategoriesAndNewStations result = new CategoriesAndNewStations();
            result.setStations(new ArrayList<>(c.stations));
            result.setCategories(new ArrayList<>(c.categories));
            return result;
        });
    }

    public void loadStation(int stationId, ResultCallback<Station> callback) {
        run(callback, () -> findStation(stationId));
    }

    public void loadStationBySlug(String slug, ResultCallback<Station> callback) {
        run(callback, () -> {
            for (Station s : cached().stations) {
                if (slug != null && slug.equals(s.getPageSlug())) {
                    return s;
                }
            }
            throw new NoSuchElementException("no station " + slug);
        });
    }

    /** The station, and the stations of the ids that the server knows, in the given order. */
    public void loadStationWithPlaylist(int stationId, ArrayList<Integer> ids, ResultCallback<Pair<Station, ArrayList<Station>>> callback) {
        run(callback, () -> {
            // An unknown station fails the whole call, but unknown playlist ids are just dropped:
            // ids 5, 9, 7 with 9 unknown give the stations 5 and 7.
            Station station = findStation(stationId);
            return new Pair<>(station, resolve(ids));
        });
    }

    /** The station with its related stations and podcasts. */
    public void loadRelated(int stationId, ResultCallback<Station> callback) {
        run(callback, () -> get("stations/" + stationId, Station.class));
    }

    // ---- favourites ----

    public void loadFavorites(ResultCallback<ArrayList<Station>> callback) {
        run(callback, () -> {
            // Called only to make sure a cache exists; resolve gives an empty list without one.
            cached();
            return resolve(favoriteIds());
        });
    }

    /** The favourites from the cache, for callers off the main thread (the widget). */
    public List<Station> getFavorites() {
        // Runs on the calling thread with no fetch, so it is empty until a cache exists.
        return resolve(favoriteIds());
    }

    public boolean isFavorite(int stationId) {
        // contains boxes the id, so the match is by value. The first call may read preferences on
        // the calling thread.
        return favoriteIds().contains(stationId);
    }

    /** Flips the favourite: isFavorite is the state read just before. */
    public void toggleFavorite(int stationId, boolean isFavorite) {
        synchronized (this) {
            ArrayList<Integer> ids = favoriteIds();
            // Removing Integer.valueOf removes by value, where remove(int) would remove by index.
            // Trace: with ids 3, 8, toggleFavorite(8, true) leaves 3, and toggleFavorite(5, false)
            // then gives 3, 5, so new favourites go last.
            ids.remove(Integer.valueOf(stationId));
            if (!isFavorite) {
                ids.add(stationId);
            }
            prefs().saveIntegerList(ids);
        }
        EventBus.getDefault().post(new AdapterRefreshEvent());
    }

    /** Keeps these stations as the favourites, in this order. */
    public synchronized void storeFavorites(ArrayList<Station> stations) {
        // The shared list is refilled in place, so later reads see the new order at once.
        ArrayList<Integer> ids = favoriteIds();
        ids.clear();
        for (Station s : stations) {
            ids.add(s.getId());
        }
        prefs().saveIntegerList(ids);
    }

    public int getFavouriteCount() {
        return favoriteIds().size();
    }

    /** Rows the favourites widget needs: one per favourite. */
    public int getMaxRows() {
        return getFavouriteCount();
    }

    /** Favourites can be picked once the station list is at hand. */
    public synchronized boolean isFavoritesAvailable() {
        return cache != null && cache.stations != null && !cache.stations.isEmpty();
    }

    /**
     * Returns the shared list itself, not a copy; toggleFavorite and storeFavorites edit it under
     * this same lock.
     */
    private synchronized ArrayList<Integer> favoriteIds() {
        if (favoriteIds == null) {
            try {
                // Read under the key saveIntegerList writes.
                favoriteIds = prefs().getIntegerList(LongEncoder.encode(-9078718766301253906L));
            } catch (RuntimeException nothingSaved) {
                favoriteIds = new ArrayList<>();
            }
        }
        return favoriteIds;
    }

    // ---- player state ----

    public void savePlayerState(PlayerState state) {
        // Runs on the caller's thread. Saving null stores the JSON text null, which
        // loadPlayerState reads back as nothing saved.
        prefs().put(KEY_PLAYER_STATE, gson.toJson(state));
    }

    /** The saved state; onError when nothing is saved. */
    public void loadPlayerState(ResultCallback<PlayerState> callback) {
        run(callback, () -> {
            PlayerState state;
            try {
                state = gson.fromJson(prefs().getStringValue(KEY_PLAYER_STATE), PlayerState.class);
            } catch (RuntimeException notSaved) {
                state = null;
            }
            if (state == null) {
                throw new NoSuchElementException("no saved player state");
            }
            return state;
        });
    }

    // ---- plumbing ----

    private <T> void run(ResultCallback<T> callback, Callable<T> job) {
        worker.execute(() -> {
            try {
                T result = job.call();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Throwable e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /** The cached lists, fetched first when there are none. Runs on the worker. */
    private Cache cached() throws IOException {
        synchronized (this) {
            // The lock covers only the check; fetchAll runs outside it, so synchronized readers
            // are not blocked for the length of a network call.
            if (cache != null) {
                return cache;
            }
        }
        return fetchAll();
    }

    private synchronized long cachedStamp() {
        return cache != null ? cache.lastModified : 0;
    }

    private long fetchStamp() throws IOException {
        long stamp = get("last-modified", ResponseLastModified.class).lastModifiedDate;
        synchronized (this) {
            serverStamp = stamp;
        }
        return stamp;
    }

    private Cache fetchAll() throws IOException {
        Cache fresh = new Cache();
        // The stamp is taken before the lists, so a server change during the fetch leaves the
        // cache with an older stamp and the next check refetches.
        fresh.lastModified = fetchStamp();
        fresh.stations = get("stations", ResponseStationList.class).getStations();
        fresh.categories = get("categories", ResponseCategoryList.class).getCategories();
        if (fresh.stations == null || fresh.categories == null) {
            // Any failure up to here throws before the swap, so the old cache stays in use.
            throw new IOException("incomplete station data");
        }
        synchronized (this) {
            // Swapped in before the file write: if writing fails, memory already holds the new
            // lists but the caller still gets the IOException.
            cache = fresh;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(cacheFile()), StandardCharsets.UTF_8)) {
            gson.toJson(fresh, w);
        }
        return fresh;
    }

    private Station findStation(int stationId) throws IOException {
        for (Station s : cached().stations) {
            if (s.getId() == stationId) {
                return s;
            }
        }
        throw new NoSuchElementException("no station " + stationId);
    }

    /** The cached stations of these ids, in their order; unknown ids are left out. */
    private ArrayList<Station> resolve(List<Integer> ids) {
        ArrayList<Station> out = new ArrayList<>();
        Cache c;
        synchronized (this) {
            c = cache;
            // Copying the ids under the lock means a favourite toggled during the loop does not
            // change this pass.
            ids = new ArrayList<>(ids);
        }
        if (c == null) {
            return out;
        }
        // Ids keep their order, and a repeated id yields the station twice: ids 4, 4 give two
        // entries.
        for (Integer id : ids) {
            for (Station s : c.stations) {
                if (s.getId() == id) {
                    out.add(s);
                    break;
                }
            }
        }
        return out;
    }

    private <T> T get(String path, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        // Allows 10 s to connect and 15 s waiting for data; past either, the call throws and the
        // job's callback gets onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status but 200 fails, for example "HTTP 404 for stations/42".
                throw new IOException("HTTP " + code + " for " + path);
            }
            try (Reader r = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                T result = gson.fromJson(r, type);
                if (result == null) {
                    throw new IOException("empty answer for " + path);
                }
                return result;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String baseUrl() throws IOException {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = RLiveApp.getInstance().getString(R.string.stations_base_url);
        }
        if (url.isEmpty()) {
            throw new IOException("stations server not set (" + BASE_URL_PROPERTY + ")");
        }
        // Ensures a slash before the path: a base ending in v1 becomes v1/, so "stations" joins as
        // v1/stations.
        return url.endsWith("/") ? url : url + "/";
    }

    private static AppPreferences prefs() {
        return RLiveApp.getInstance().getSettings();
    }

    private static File cacheFile() {
        return new File(RLiveApp.getInstance().getFilesDir(), CACHE_FILE);
    }
}
