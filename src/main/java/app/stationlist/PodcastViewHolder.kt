/*
 * Binds one podcast row, showing its title in white or black and loading its logo with Picasso
 * into a LogoTarget kept in the view tag. It also forwards clicks to the callback passed to bind.
 */
package app.stationlist

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.greenshpits.RLive.R
import com.squareup.picasso.Picasso
import il.co.calteto.rlive.models.Podcast
import images.LogoTarget

class PodcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = view.findViewById<TextView>(R.id.title)!!
    private val logoView = view.findViewById<ImageView>(R.id.logo)!!

    private fun onPodcastClicked(onPodcastClick: (Podcast) -> Unit, podcast: Podcast, view: View) {
        onPodcastClick.invoke(podcast)
    }

    fun bind(podcast: Podcast, onPodcastClick: (Podcast) -> Unit, whiteText: Boolean) {
        // Each bind replaces the click listener, so a recycled row reports the podcast it now
        // shows.
        itemView.setOnClickListener { view -> onPodcastClicked(onPodcastClick, podcast, view) }
        titleView.text = podcast.title
        titleView.setTextColor(if (whiteText) Color.WHITE else Color.BLACK)

        // A recycled holder may still have a logo request in flight for its previous podcast;
        // cancelling the stored LogoTarget keeps that late result off this row.
        if (logoView.getTag() != null && logoView.getTag() is LogoTarget) {
            Picasso.get().cancelRequest(logoView.getTag() as LogoTarget)
        }
        // Clears the previous podcast's logo while the new one loads, or when there is none.
        logoView.setImageDrawable(null)
        // With an empty or null logo URL no request is made and the logo stays cleared.
        if (!TextUtils.isEmpty(podcast.logoUrl)) {
            logoView.setClipToOutline(true)
            val logoTarget = LogoTarget(logoView)
            Picasso.get()
                .load(podcast.logoUrl)
                .into(logoTarget)
            // Storing the target in the tag lets the next bind find and cancel it.
            logoView.setTag(logoTarget)
        }
    }
}
