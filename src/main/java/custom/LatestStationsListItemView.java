/*
 * A RecyclerView built in code with a horizontal, non-reversed LinearLayoutManager and one
 * StationAdapter made from the listener; setStationsContent hands each new list to that adapter.
 */
package custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stationlist.StationAdapter;

import il.co.calteto.rlive.models.Station;

import java.util.List;

/**
 * A horizontal strip of station tiles (the newest stations).
 */
public class LatestStationsListItemView extends RecyclerView {

    private final StationAdapter adapter;

    public LatestStationsListItemView(Context context, ListItemViewStation.Listener listener) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new StationAdapter(listener);
        setAdapter(adapter);
    }

    public void setStationsContent(List<Station> stations) {
        // The view keeps no list of its own; the adapter holds what is shown.
        adapter.setStations(stations);
    }
}
