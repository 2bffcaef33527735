package il.co.calteto.rlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.codes.LongEncoder;
import app.playback.SleepTimer;
import data.StationRepository;
import events.PlaybackState;
import helpers.LayoutDirectionHelper;
import il.co.calteto.rlive.appwidget.FavoritesWidgetProvider;
import il.co.calteto.rlive.helpers.StationLinks;
import il.co.calteto.rlive.models.Station;
import stationsserver.StationsServer;

/** The player screen over the sticky PlaybackState the service posts. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {
    private StationsServer server;
    private ArrayList<Station> stations;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Waits for the repository's callback by looping the main looper; if loading fails, await
        // returns null and the tests then fail at stations.get(0).
        stations = ScreenTestSupport.await(StationRepository.getInstance()::loadMainStations);
    }

    @After
    public void tearDown() throws Exception {
        // SleepTimer and sticky events are static, so without these resets a running timer or the
        // last PlaybackState would reach the next test.
        SleepTimer.reset();
        EventBus.getDefault().removeAllStickyEvents();
        ScreenTestSupport.stopServer(server);
    }

    private NowPlayingActivity open(int state, int queueSize) {
        // The state is posted sticky before the activity is built so the screen finds it on start;
        // the current station is always the first one and the queue is the first queueSize
        // stations, while the other arguments stay the same in every test.
        EventBus.getDefault().postSticky(new PlaybackState(state, stations.get(0), 3, new ArrayList<>(stations.subList(0, queueSize)), 0, false));
        return Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
    }

    private static int imageRes(View view) {
        // Reads, through the Robolectric shadow, the drawable resource the image was created from,
        // so icon state can be compared with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The next command sent to PlayerService has this action. */
    private void assertCommand(long action) {
        Intent intent;
        do {
            // Started services are drained in order and intents for other services are skipped, so
            // each call consumes one PlayerService command; when none is left, assertNotNull fails
            // instead of looping forever.
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("no command to the service", intent);
        } while (!PlayerService.class.getName().equals(intent.getComponent().getClassName()));
        // The expected action is the LongEncoder token of the given number, so callers pass the
        // number rather than the text.
        assertEquals(LongEncoder.encode(action), intent.getAction());
    }

    @Test
    public void showsTheStateAndCommandsPlayback() throws Exception {
        // State 1 with a two-station queue: the play button shows the pause image and both skip
        // buttons are enabled.
        NowPlayingActivity activity = open(1, 2);
        assertEquals(LayoutDirectionHelper.formatStationName(stations.get(0)), ((TextView) activity.findViewById(R.id.station_name)).getText().toString());
        View play = activity.findViewById(R.id.play);
        assertEquals(R.drawable.layer_pause_selector, imageRes(play));
        assertTrue(activity.findViewById(R.id.forward).isEnabled());
        assertTrue(activity.findViewById(R.id.backward).isEnabled());
        ScreenTestSupport.click(play);
        // The play tap and the forward tap must each send their own command, and the two tokens
        // differ.
        assertCommand(-9078833656676421906L);
        ScreenTestSupport.click(activity.findViewById(R.id.forward));
        assertCommand(-9078833622316683538L);

        // A newly posted sticky state updates the open screen once the looper runs: with state 2
        // and a single queued station the play image returns and both skip buttons turn disabled.
        EventBus.getDefault().postSticky(new PlaybackState(2, stations.get(0), 3, new ArrayList<>(stations.subList(0, 1)), 0, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.layer_play_selector, imageRes(play));
        assertFalse(activity.findViewById(R.id.forward).isEnabled());
        assertFalse(activity.findViewById(R.id.backward).isEnabled());
        ScreenTestSupport.click(play);
        // In state 2 the same play button sends a third, different token, so its command follows
        // the posted state.
        assertCommand(-9078833961619099922L);
    }

    @Test
    public void withoutStateThePlayerCloses() throws Exception {
        // No sticky state was posted, so the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(NowPlayingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void heartTogglesTheFavouriteAndRefreshesWidgets() throws Exception {
        NowPlayingActivity activity = open(1, 2);
        int id = stations.get(0).getId();
        // The starting favourite flag is read rather than assumed, so the test works whatever the
        // repository already holds for this station.
        boolean before = StationRepository.getInstance().isFavorite(id);
        View heart = activity.findViewById(R.id.heart);
        ScreenTestSupport.click(heart);
        assertEquals(!before, StationRepository.getInstance().isFavorite(id));
        assertEquals(before ? R.drawable.ic_heart_outline : R.drawable.ic_heart_gradient, imageRes(heart));
        // The widget broadcast is not seen at once, so the looper clock moves 150 ms before the
        // sent broadcasts are searched for the favourites widget provider.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(FavoritesWidgetProvider.class.getName())));
        // A second tap restores the flag, leaving the repository as it was.
        ScreenTestSupport.click(heart);
        assertEquals(before, StationRepository.getInstance().isFavorite(id));
    }

    @Test
    public void shareSendsTheStationMessage() throws Exception {
        NowPlayingActivity activity = open(1, 2);
        ScreenTestSupport.click(activity.findViewById(R.id.share));
        // Share starts a chooser that wraps the send intent, which is read back from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The action, extra key and type are hidden texts: here they stay tokens.
        assertEquals(LongEncoder.encode(-9078696037334323474L), send.getAction());
        assertEquals(StationLinks.buildShareMessage(stations.get(0)), send.getStringExtra(LongEncoder.encode(-9078695646492299538L)));
    }

    @Test
    public void volumeButtonsSetTheMusicStream() throws Exception {
        NowPlayingActivity activity = open(1, 2);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.volumebar);
        // The buttons drive STREAM_MUSIC to its limits: volume on sets the stream maximum, volume
        // off sets zero, and the seek bar follows both.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ScreenTestSupport.click(activity.findViewById(R.id.volumeon));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, bar.getProgress());
        ScreenTestSupport.click(activity.findViewById(R.id.volumeoff));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void relatedStationsShowWhenRemoteConfigAllowsAndPlayOnTap() throws Exception {
        // Both remote config keys are set true before the activity opens; the keys are used as
        // LongEncoder tokens.
        Map<String, Object> values = new HashMap<>();
        values.put(LongEncoder.encode(-9078696136118571282L), true);
        values.put(LongEncoder.encode(-9078696316507197714L), true);
        FirebaseRemoteConfig.getInstance().setValues(values);
        NowPlayingActivity activity = open(1, 2);
        RecyclerView related = activity.findViewById(R.id.suggest_stations_list);
        RecyclerView podcasts = activity.findViewById(R.id.suggest_podcasts_list);
        // The suggestion lists get their adapters only after the repository answers on the main
        // looper, so the test waits for both.
        ScreenTestSupport.waitFor(() -> related.getAdapter() != null && podcasts.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggest_stations_title).getVisibility());
        assertEquals(View.VISIBLE, podcasts.getVisibility());
        // Without a measure and layout pass the RecyclerView has no child rows to tap.
        related.measure(0, 0);
        related.layout(0, 0, 1000, 1000);
        ScreenTestSupport.click(related.getChildAt(0));
        String play = LongEncoder.encode(-9078833961619099922L);
        // Tapping the first related row must start a service with this token and some extras;
        // waitFor allows for the command arriving after further looper work.
        ScreenTestSupport.waitFor(() -> shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> play.equals(i.getAction()) && i.getExtras() != null));
        // Remote config values live in the shared instance, so they are emptied again for the
        // tests that follow.
        FirebaseRemoteConfig.getInstance().setValues(new HashMap<>());
    }

    @Test
    public void timerStartsShowsTheRemainingTimeAndCancels() throws Exception {
        NowPlayingActivity activity = open(1, 2);
        // The timer button opens a popup listing four durations; choosing item 1 starts a timer
        // with more than 29 minutes left.
        ScreenTestSupport.click(activity.findViewById(R.id.timer));
        shadowOf(Looper.getMainLooper()).idle();
        ListView times = activity.findViewById(R.id.times);
        assertEquals(4, times.getCount());
        shadowOf(times).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SleepTimer.isActive());
        assertTrue(SleepTimer.getRemainingMillis() > 29 * 60_000L);
        SwitchCompat tumbler = activity.findViewById(R.id.tumbler);
        // While the timer runs the switch is on and enabled, the remaining-time label is visible
        // and the timer button shows the activated moon.
        assertTrue(tumbler.isChecked() && tumbler.isEnabled());
        TextView remains = activity.findViewById(R.id.remains);
        assertEquals(View.VISIBLE, remains.getVisibility());
        // mm:ss comes from hidden format texts, so the text is made of their tokens here.
        assertNotEquals("", remains.getText().toString());
        assertEquals(R.drawable.ic_moon_activated, imageRes(activity.findViewById(R.id.timer)));

        // Switching off cancels the timer, disables the switch, makes the label INVISIBLE and
        // brings back the plain moon icon.
        ScreenTestSupport.click(tumbler);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SleepTimer.isActive());
        assertFalse(tumbler.isEnabled());
        assertEquals(View.INVISIBLE, remains.getVisibility());
        assertEquals(R.drawable.ic_moon, imageRes(activity.findViewById(R.id.timer)));
        // Closing the popup removes the list from the activity's views, so the lookup returns
        // null.
        ScreenTestSupport.click(activity.findViewById(R.id.closepop));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.times));
    }

    @Test
    public void recycledPodcastRowShowsNoLogoForAPodcastWithoutOne() throws Exception {
        il.co.calteto.rlive.models.Podcast logo = new il.co.calteto.rlive.models.Podcast();
        logo.setLogoUrl(server.getBaseUrl() + "podcast/101.png");
        ArrayList<il.co.calteto.rlive.models.Podcast> two = new ArrayList<>();
        two.add(logo);
        two.add(new il.co.calteto.rlive.models.Podcast());
        // The click handler does nothing, since only binding is under test.
        app.stationlist.PodcastAdapter adapter = new app.stationlist.PodcastAdapter(two, false, p -> kotlin.Unit.INSTANCE);
        // open gives a live activity as context; the FrameLayout only serves as the parent for
        // inflating the row.
        app.stationlist.PodcastViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(open(1, 2)), 0);
        ImageView view = row.itemView.findViewById(R.id.logo);
        // A load still pending when the row is rebound, then one that has landed.
        for (boolean landed : new boolean[] {false, true}) {
            // Each pass binds the podcast with a logo and then rebinds the same row to the one
            // without; in the second pass the image is given time to arrive before the rebind.
            adapter.onBindViewHolder(row, 0);
            // Picasso hands finished loads over in batches on the looper clock, so the clock moves on.
            for (int i = 0; landed && i < 300 && view.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(landed, view.getDrawable() != null);
            adapter.onBindViewHolder(row, 1);
            // Thirty rounds of half-second looper steps give any load still running for the first
            // podcast time to finish, and the row must still show no image afterwards.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals(null, view.getDrawable());
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = StartTest.ShadowFirebaseAnalytics.class)
    public void timerReportsEachStartOnceWithOneUpdateLoop() throws Exception {
        // A saved player state is stored in the repository before the screen opens.
        StationRepository.getInstance().savePlayerState(new il.co.calteto.rlive.models.PlayerState(stations.get(0), stations, true, "test"));
        NowPlayingActivity activity = open(1, 2);
        ScreenTestSupport.click(activity.findViewById(R.id.timer));
        ListView times = activity.findViewById(R.id.times);
        // A one-element array so the anonymous watcher can count text changes of the
        // remaining-time label.
        int[] updates = new int[1];
        ((TextView) activity.findViewById(R.id.remains)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable s) { updates[0]++; }
        });
        // Two timer starts in a row; each must be reported, yet only one update loop may run
        // afterwards.
        shadowOf(times).performItemClick(0);
        shadowOf(times).performItemClick(1);
        // Counting starts after both starts, so only updates made by the running loop are counted.
        updates[0] = 0;
        // Ten steps of 500 ms of looper time; one loop updating every half second changes the text
        // ten times, and a second live loop would push the count higher.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("one update each half second", 10, updates[0]);
        String started = LongEncoder.encode(-9078756446049341714L);
        // The shadowed analytics records event names; this token must appear exactly twice, once
        // per start.
        assertEquals(2, StartTest.ShadowFirebaseAnalytics.events.stream().filter(started::equals).count());
    }

    @Test
    public void scrimPassesATapOnItsViewWhenTheLayoutSitsRightOfTheWindowEdge() throws Exception {
        NowPlayingActivity activity = open(1, 2);
        // The padding moves the content 100 px to the right, so the layout no longer starts at the
        // window edge.
        activity.findViewById(android.R.id.content).setPadding(100, 0, 0, 0);
        View allowed = new View(activity);
        allowed.setClickable(true);
        // A 60 by 60 clickable child at the layout's top left, which lands at window x 100 to 160.
        activity.scrimLayout.addView(allowed, new android.widget.FrameLayout.LayoutParams(60, 60));
        shadowOf(Looper.getMainLooper()).idle();
        int[] scrimTouches = new int[1];
        activity.scrimLayout.setListener(() -> scrimTouches[0]++);
        activity.scrimLayout.addNonScrimmingView(allowed);
        activity.scrimLayout.enableScrim();
        // A touch at window x 130, y 30 falls on the allowed view only when the layout's offset is
        // taken into account; the touch must be handled and the scrim listener must not be called.
        assertTrue(activity.getWindow().getDecorView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 130, 30, 0)));
        assertEquals(0, scrimTouches[0]);
    }
}
