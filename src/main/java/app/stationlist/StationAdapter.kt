/*
 * Shows a list of stations in a RecyclerView, each as a ListItemViewStation that reports to the
 * listener given to the adapter. setStations wraps every station in a StationItem with view type
 * 10, the only type the adapter handles, and rebinds everything. Item count, view type, stable id
 * and binding all read that item list, and any other view type throws.
 */
package app.stationlist

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import custom.ListItemViewStation
import il.co.calteto.rlive.models.Station

class StationAdapter(private val listener: ListItemViewStation.Listener) : RecyclerView.Adapter<StationAdapter.StationViewHolder>() {

    private var stations: List<Station>? = null
    private var items: MutableList<StationItem>? = null

    init {
        // Stable ids come from getItemId, which hashes the station id.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        when (holder.itemViewType) {
            10 -> {
                val itemView = holder.itemView as ListItemViewStation
                val station = items!![position].station
                itemView.setStationContent(station!!)
            }
            else -> throw Exception("Invalid view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val view: View = when (viewType) {
            10 -> {
                ListItemViewStation(parent.context, listener)
            }
            else -> throw Exception("Invalid view type")
        }

        return StationViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setStations(stations: List<Station>) {
        items = ArrayList()
        this.stations = stations.toList()

        for (station in stations) {
            items?.add(StationItem(station))
        }
        // The whole list is replaced at once, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Before the first setStations call the adapter reports no rows.
        return if (items == null) 0 else items!!.size
    }

    override fun getItemId(position: Int): Long {
        val item = items!![position]
        when (item.viewType) {
            // The id is the station id's hashCode widened to Long, or 0 when the station or its id
            // is null; different ids with equal hash codes share one stable id.
            10 -> return item.station?.id?.hashCode()?.toLong() ?: 0L
            else -> throw Exception("Invalid view type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].viewType
    }

    /**
     * The private constructor is reached only through the station constructor, which fixes the
     * view type at 10.
     */
    inner class StationItem {
        val viewType: Int
        var station: Station? = null
            private set

        private constructor(viewType: Int) {
            this.viewType = viewType
        }

        constructor(station: Station) : this(10) {
            this.station = station
        }
    }

    class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object
}
