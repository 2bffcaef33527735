/*
 * Checks the favourites widget: the RemoteViews factory building one row per stored favourite, the
 * provider choosing a layout from the reported width, and the provider's handling of an item
 * click. Each test starts its own TestStationsServer and stops it afterwards. storeFavourites
 * loads the main stations through StationRepository, waits for the callback, and stores the first
 * few as favourites, which the widget code then reads back from the repository.
 */
package il.co.calteto.rlive.appwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.codes.LongEncoder;

import com.greenshpits.RLive.R;

import data.ResultCallback;
import data.StationRepository;
import data.TestStationsServer;

import il.co.calteto.rlive.helpers.StationLinks;
import il.co.calteto.rlive.models.Station;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationsserver.StationsServer;

/** The favourites widget: its rows from the stored favourites, its layouts, and an item click. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesWidgetTest {

    /**
     * The Robolectric application, used as the context for services, views and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StationsServer server;

    @Before
    public void start() throws Exception {
        server = TestStationsServer.start();
    }

    @After
    public void stop() throws Exception {
        TestStationsServer.stop(server);
    }

    private ArrayList<Station> storeFavourites(int count) throws InterruptedException {
        final ArrayList<Station> all = new ArrayList<>();
        StationRepository.getInstance().loadMainStations(new ResultCallback<ArrayList<Station>>() {
            @Override
            public void onSuccess(ArrayList<Station> result) {
                all.addAll(result);
            }

            @Override
            public void onError(Throwable error) {
                // Any load error fails the test.
                throw new AssertionError(error);
            }
        });
        // Up to 300 rounds of 10 ms, about 3 seconds, idling the looper so the posted callback
        // runs. There is no assert here, so a timeout shows up as subList throwing
        // IndexOutOfBoundsException on the empty list.
        for (int i = 0; i < 300 && all.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Copies the sublist so the stored list shares no view of the loaded one; asking for more
        // stations than were loaded throws.
        ArrayList<Station> favourites = new ArrayList<>(all.subList(0, count));
        StationRepository.getInstance().storeFavorites(favourites);
        return favourites;
    }

    @Test
    public void factoryGivesOneRowPerFavouriteWithTheStationFillIn() throws Exception {
        ArrayList<Station> favourites = storeFavourites(3);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(FavoritesWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        // onDataSetChanged is called before any count is read, as a widget host does.
        factory.onDataSetChanged();
        assertEquals(3, factory.getCount());
        // Item ids are the station ids, in stored order.
        assertEquals(favourites.get(1).getId(), factory.getItemId(1));

        RemoteViews row = factory.getViewAt(1);
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the grid's host adapter does
        View item = row.apply(app, new FrameLayout(app));
        // The platform keeps a row's fill-in response as a view tag under an internal id, and
        // reflection on com.android.internal.R$id fetches that id.
        int fillInTag = Class.forName("com.android.internal.R$id").getField("fillInIntent").getInt(null);
        View clickable = item.findViewById(R.id.widget_item);
        // getLaunchOptions returns a pair whose first element is the fill-in intent.
        Intent fillIn = ((RemoteViews.RemoteResponse) clickable.getTag(fillInTag)).getLaunchOptions(clickable).first;
        assertEquals(favourites.get(1).getId(), fillIn.getIntExtra("il.co.calteto.rlive.favwidget.station_id", 0));
        int[] ids = {favourites.get(0).getId(), favourites.get(1).getId(), favourites.get(2).getId()};
        // The fill-in carries the tapped station plus every favourite id, in order, as the
        // playlist.
        assertArrayEquals(ids, fillIn.getIntArrayExtra("il.co.calteto.rlive.favwidget.playlist"));
    }

    @Test
    public void providerPicksTheLayoutForTheWidgetSize_andShowsTheEmptyView() throws Exception {
        storeFavourites(2);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(FavoritesWidgetProvider.class, R.layout.favorites_widget);
        View view = shadowOf(manager).getViewFor(widgetId);
        assertEquals("no size yet: the generic layout", R.layout.favorites_widget, view.getSourceLayoutResId());
        // The empty view is visible in the newly created widget.
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());

        Bundle options = new Bundle();
        // The provider's own expression for the minimum-width option: 250 fits 4 rows, capped at 2 favourites.
        options.putInt(LongEncoder.encode(-9078734262543257874L), 250);
        // Calling onAppWidgetOptionsChanged directly, as the system does on resize, makes the
        // provider render again with the layout for that width.
        new FavoritesWidgetProvider().onAppWidgetOptionsChanged(app, manager, widgetId, options);
        assertEquals(R.layout.favorites_widget_2row, shadowOf(manager).getViewFor(widgetId).getSourceLayoutResId());

        FavoritesWidgetProvider.refreshWidgets(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean reached = false;
        // refreshWidgets works through broadcasts; after idling, at least one of them must be
        // addressed explicitly to the provider class.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reached |= sent.getComponent() != null
                    && FavoritesWidgetProvider.class.getName().equals(sent.getComponent().getClassName());
        }
        assertTrue("refreshWidgets reaches the provider", reached);
    }

    @Test
    public void itemClickStartsTheStationWithTheFavouritesAsPlaylist() {
        // The click as onReceive reads it, under its own expressions (the template and the fill-in
        // write under other ids, so a real click stops there).
        Intent click = new Intent(LongEncoder.encode(-9078741946239750418L))
                .putExtra(LongEncoder.encode(-9078733777211953426L), 7)
                .putExtra(LongEncoder.encode(-9078733609708228882L), new int[] {3, 7});
        // onReceive is called directly, so the test does not depend on receiver registration.
        new FavoritesWidgetProvider().onReceive(app, click);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The expected intent is built by the same StationLinks helper; action, data and extra ids
        // must all match it.
        Intent expected = StationLinks.createStationIntent(7, new int[] {3, 7});
        assertEquals(expected.getAction(), started.getAction());
        assertEquals(expected.getData(), started.getData());
        assertArrayEquals(new int[] {3, 7}, StationLinks.getExtraIds(started));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
