/*
 * Binds a list of podcasts to RecyclerView rows by inflating the suggest-stations row layout and
 * passing each podcast, the click handler and the white-text flag to PodcastViewHolder.bind.
 */
package app.stationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.greenshpits.RLive.R
import il.co.calteto.rlive.models.Podcast

class PodcastAdapter (
    private val podcasts: ArrayList<Podcast>,
    private val whiteText: Boolean,
    private val selectHandler: (Podcast) -> Unit) : RecyclerView.Adapter<PodcastViewHolder>() {

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        val podcast = podcasts[position]
        holder.bind(podcast, selectHandler, whiteText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing the parent with attachToRoot false lets the row take its layout params while
        // RecyclerView attaches it itself.
        val view = layoutInflater.inflate(R.layout.suggest_stations_list_item, parent, false)
        return PodcastViewHolder(view)
    }

    override fun getItemCount(): Int {
        return podcasts.size
    }

}
