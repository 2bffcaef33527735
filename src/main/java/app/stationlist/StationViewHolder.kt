/*
 * Binds one station row: a click listener that reports the station, its formatted name, and a
 * Picasso logo load into a LogoTarget kept in the view's tag, so a later bind of the recycled view
 * can cancel an unfinished load first.
 */
package app.stationlist

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.greenshpits.RLive.R
import com.squareup.picasso.Picasso
import helpers.LayoutDirectionHelper
import il.co.calteto.rlive.models.Station
import images.LogoTarget
import android.view.View

class StationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!
    private val logoView: ImageView = itemView.findViewById<ImageView>(R.id.logo)!!

    fun bind(station: Station, selectHandler: (Station) -> Unit, whiteText: Boolean) {
        itemView.setOnClickListener { selectHandler(station) }
        titleView.text = LayoutDirectionHelper.formatStationName(station)
        // Without this cancel, a slow logo from the station this view showed before could still
        // land on this row.
        if (logoView.tag != null && logoView.tag is LogoTarget) {
            Picasso.get().cancelRequest(logoView.tag as LogoTarget)  // cancel loading
        }
        // Clear the recycled logo before the new load arrives, or when there is none.
        logoView.setImageDrawable(null)
        // A null or empty picture leaves the logo blank.
        if (!TextUtils.isEmpty(station.picture)) {     // show logo picture
            logoView.clipToOutline = true
            val target = LogoTarget(logoView)
            Picasso.get().load(station.picture).into(target)
            logoView.tag = target
        }
    }
}
