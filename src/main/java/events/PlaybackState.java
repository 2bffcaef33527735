/*
 * Holds an immutable snapshot of the player that subscribers read instead of querying the service.
 * State, mode and error are plain int codes, and the station list and casting flag travel with
 * them. getStatusText combines the three codes into one string resource for the status line.
 */
package events;

import androidx.annotation.StringRes;

import com.greenshpits.RLive.R;

import il.co.calteto.rlive.models.Station;

import java.util.ArrayList;

/**
 * Sticky player state posted by PlayerService: state 1 playing, 2 paused, 3 service gone; mode is
 * the player's state (1 idle, 2 buffering, 3 ready, 4 ended); error 0 none, 1 online, 2 offline.
 */
public class PlaybackState {

    private final int state;
    private final Station station;
    private final int mode;
    /**
     * The list reference is stored and returned as is. Every holder of this event therefore sees
     * the same list object.
     */
    private final ArrayList<Station> stations;
    private final int error;
    private final boolean casting;

    public PlaybackState(int state, Station station, int mode, ArrayList<Station> stations, int error, boolean casting) {
        this.state = state;
        this.station = station;
        this.mode = mode;
        this.stations = stations;
        this.error = error;
        this.casting = casting;
    }

    public int getState() {
        return state;
    }

    public Station getStation() {
        return station;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }

    public int getError() {
        return error;
    }

    public boolean isCasting() {
        return casting;
    }

    /**
     * The same choice as PlayerService.getStateText: errors first, then the mode while playing.
     */
    @StringRes
    public int getStatusText() {
        // Errors are checked before the play state, so a failure shows even while state is 1.
        // Example: state 1, mode 3, error 2 gives the no-internet text. State 2 with no error, or
        // state 1 with mode 1 or 4, falls through to the pausing text.
        if (error == 1) {
            return R.string.player_state_failed;
        } else if (error == 2) {
            return R.string.player_state_failed_no_internet;
        } else if (state == 1 && mode == 3) {
            // The ready-and-playing text depends on casting, which picks the casting text over the
            // plain playing text.
            return casting ? R.string.player_state_casting : R.string.player_state_playing_now;
        } else if (state == 1 && mode == 2) {
            return R.string.player_state_loading;
        }
        return R.string.player_state_pausing_now;
    }
}
