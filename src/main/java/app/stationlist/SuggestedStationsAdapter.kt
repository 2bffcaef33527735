/*
 * Shows a caller-owned list of stations, each row inflated from suggest_stations_list_item and
 * bound by StationViewHolder with the select handler and the whiteText flag. Binding and counting
 * read that list directly by position, so the rows show whatever it holds at bind time.
 */
package app.stationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.greenshpits.RLive.R
import il.co.calteto.rlive.models.Station

class SuggestedStationsAdapter(
    private val stations: ArrayList<Station>,
    private val whiteText: Boolean,
    private val selectHandler: (Station) -> Unit) : RecyclerView.Adapter<StationViewHolder>() {

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = stations[position]
        holder.bind(station, selectHandler, whiteText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.suggest_stations_list_item, parent, false)
        return StationViewHolder(view)
    }

    /**
     * The constructor's list is changed in place, so the caller sees it too. Passing that same
     * list keeps it as it is.
     */
    fun replaceStations(newItems: ArrayList<Station>) {
        // Clearing the same object first would empty newItems before addAll read it.
        if (newItems !== stations) {
            stations.clear()
            stations.addAll(newItems)
        }
        // Full refresh; no per-item change events are sent.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stations.size
    }

}
