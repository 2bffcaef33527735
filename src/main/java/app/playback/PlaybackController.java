/*
 * Every command but stop goes through send. It builds an Intent for PlayerService on the
 * application instance and sets an action string from LongEncoder. When they are given, it also
 * parcels the station and the queue as extras, while load sends no action at all. The skip
 * commands first report analytics through trackSkip, which reads the sticky PlaybackState for the
 * current station and its queue; the intent is sent whether or not that report happens.
 */
package app.playback;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.codes.LongEncoder;

import events.PlaybackState;

import il.co.calteto.rlive.PlayerService;
import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsSource;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.Station;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * Starts and commands PlayerService through the application context, with the actions and
 * extras its handleIntent reads.
 */
public class PlaybackController {

    /**
     * Starts the station with that queue. The queue is copied, since callers pass live adapter
     * lists.
     */
    public static void play(Station station, ArrayList<Station> stations) {
        send(LongEncoder.encode(-9078833961619099922L), station, stations);
    }

    /**
     * Hands station and queue to the service without playing: the action is none it handles.
     */
    public static void load(Station station, ArrayList<Station> stations) {
        send(null, station, stations);
    }

    public static void play() {
        // Same action as the station play, sent without station or queue extras.
        send(LongEncoder.encode(-9078833961619099922L), null, null);
    }

    public static void pause() {
        send(LongEncoder.encode(-9078833656676421906L), null, null);
    }

    public static void skipToNext(AnalyticsSource source) {
        // Step 1 makes trackSkip name the queue entry after the current one; skipToPrevious passes
        // -1 for the one before.
        trackSkip(source, 1);
        send(LongEncoder.encode(-9078833622316683538L), null, null);
    }

    public static void skipToPrevious(AnalyticsSource source) {
        trackSkip(source, -1);
        send(LongEncoder.encode(-9078833592251912466L), null, null);
    }

    public static void startBluetoothListening() {
        send(LongEncoder.encode(-9078833699626094866L), null, null);
    }

    /**
     * Stops the service itself; the service's own STOP action ends here.
     */
    public static void stop() {
        Context context = RLiveApp.getInstance();
        context.stopService(new Intent(context, PlayerService.class));
    }

    private static void send(String action, Station station, ArrayList<Station> stations) {
        Context context = RLiveApp.getInstance();
        Intent intent = new Intent(context, PlayerService.class);
        // load passes null, which leaves the intent with no action.
        intent.setAction(action);
        if (station != null) {
            intent.putExtra(LongEncoder.encode(-9078833081150804242L), Parcels.wrap(station));
        }
        if (stations != null) {
            intent.putExtra(LongEncoder.encode(-9078833008136360210L), Parcels.wrap(new ArrayList<>(stations)));
        }
        // ContextCompat calls startForegroundService on Android 8 and later and startService
        // before it; on the newer path the service has to enter the foreground soon after.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * The station the skip leads to, wrapping around the queue of the sticky state.
     */
    private static void trackSkip(AnalyticsSource source, int step) {
        PlaybackState state = EventBus.getDefault().getStickyEvent(PlaybackState.class);
        // Without a sticky state, station or queue, nothing is tracked and the skip is still sent.
        if (state == null || state.getStation() == null || state.getStations() == null) {
            return;
        }
        ArrayList<Station> stations = state.getStations();
        // indexOf matches by equals; a current station missing from its own queue skips tracking.
        int index = stations.indexOf(state.getStation());
        if (index == -1) {
            return;
        }
        // Adding the size keeps the sum non-negative before the modulo: with 5 stations, index 0
        // and step -1 give (0 - 1 + 5) % 5 = 4, and index 4 with step 1 gives 0.
        Station next = stations.get((index + step + stations.size()) % stations.size());
        boolean carMode = RLiveApp.getInstance().getSettings().isDrivingModeEnabled();
        if (step > 0) {
            AnalyticsCore.INSTANCE.trackNextClicked(carMode, source, state.getStation().getId(), next.getId());
        } else {
            AnalyticsCore.INSTANCE.trackPrevClicked(carMode, source, state.getStation().getId(), next.getId());
        }
    }
}
