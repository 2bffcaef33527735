/*
 * Supplies the rows of a home-screen collection widget that lists the favourite stations. The host
 * calls onDataSetChanged, which reloads the favourites from the repository into the shared
 * stations list. getCount, getItemId and getViewAt then read that list by position. Each row shows
 * the station's logo and carries a fill-in intent with the station id and, as a playlist, the ids
 * of all listed favourites.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.greenshpits.RLive.R
import com.squareup.picasso.Picasso
import data.StationRepository
import il.co.calteto.rlive.models.Station

class StationWidgetFactory(
    private val context: Context,
    intent: Intent
) :
    RemoteViewsService.RemoteViewsFactory {

    private val stations = ArrayList<Station>()
    private val appWidgetId =
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        stations.clear()
        stations.addAll(StationRepository.getInstance().getFavorites())
        "widget stations size = ${stations.size}"
    }

    override fun getLoadingView(): RemoteViews? {
        // Returning null lets the host show its default loading view.
        return null
    }

    /**
     * Station ids serve as row ids, which matches hasStableIds returning true.
     */
    override fun getItemId(i: Int): Long {
        return stations[i].id.toLong()
    }

    override fun onDestroy() {
        stations.clear()
    }

    override fun getCount() = stations.size

    override fun getViewAt(i: Int): RemoteViews {
        val remoteView = RemoteViews(context.packageName, R.layout.app_widget_item)
        try {
            // Loads the logo synchronously; the factory runs off the main thread
            val icon = Picasso.get().load(stations[i].picture).get()
            if (icon != null) {
                remoteView.setImageViewBitmap(R.id.logo, icon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fillInIntent = Intent()

        // For favourites with ids 3, 7 and 9 and i = 1, the extras carry station_id 7 and playlist
        // [3, 7, 9].
        val playlist = stations.map { it.id }.toIntArray()
        val stationId = stations[i].id

        val extras = Bundle()
        extras.apply {
            putInt("il.co.calteto.rlive.favwidget.station_id", stationId)
            putIntArray("il.co.calteto.rlive.favwidget.playlist", playlist)
        }

        fillInIntent.putExtras(extras)
        // When this row is tapped, the fill-in intent's extras are merged into the widget's
        // pending-intent template.
        remoteView.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        return remoteView
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
