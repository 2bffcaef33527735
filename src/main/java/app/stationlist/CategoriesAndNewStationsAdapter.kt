/*
 * setData filters the incoming data into the stations and categories fields, and rebuildItems
 * flattens them into ListItem rows that every other callback reads by position. The view type
 * stored in each row picks which view onCreateViewHolder builds and which field onBindViewHolder
 * reads. The two constructor listeners are handed to the views: the station listener to each new
 * strip, the category listener to each new category row.
 */
package app.stationlist

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.greenshpits.RLive.R
import custom.CategoryListItemView
import custom.LatestStationsListItemView
import custom.ListItemViewStation
import custom.TitleListItemView
import il.co.calteto.rlive.models.CategoriesAndNewStations
import il.co.calteto.rlive.models.Category
import il.co.calteto.rlive.models.Station

/**
 * Rows are an optional newest-stations block followed by the categories, in three view types: 10
 * title, 20 station strip, 30 category.
 */
class CategoriesAndNewStationsAdapter(
    private val stationSelected: ListItemViewStation.Listener,
    private val categorySelected: CategoryListItemView.Listener
) : RecyclerView.Adapter<CategoriesAndNewStationsAdapter.ItemViewHolder>() {

    /**
     * Null until the first rebuild; each rebuild swaps in a new list.
     */
    private var items: MutableList<ListItem>? = null
    /**
     * Null when the newest stations are hidden, which also keeps rebuildItems from adding their
     * block.
     */
    private var stations: List<Station>? = null
    private var categories: List<Category>? = null

    init {
        // getItemId supplies the stable ids, so every row needs an id that differs from all others
        // across all types.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (holder.itemViewType) {
            10 -> {
                val titleView = holder.itemView as TitleListItemView
                // Both resources are set only by the title constructor, which is the only one used
                // with type 10.
                val titleRes = items!![position].titleRes!!
                val colorRes = items!![position].colorRes!!
                titleView.setTitle(titleRes, colorRes)
            }
            20 -> {
                val stationsView = holder.itemView as LatestStationsListItemView
                val list = items!![position].stations
                // The strip takes the whole list and shows the tiles through its own adapter.
                stationsView.setStationsContent(list!!)
            }
            30 -> {
                val categoryView = holder.itemView as CategoryListItemView
                val category = items!![position].category!!
                categoryView.setCategory(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = when (viewType) {
            10 -> TitleListItemView(parent.context)
            // Only the strip gets the station listener, and only at creation; rebinding changes
            // its stations but not its listener.
            20 -> LatestStationsListItemView(parent.context, stationSelected)
            30 -> {
                val categoryView = CategoryListItemView(parent.context)
                categoryView.listener = categorySelected
                categoryView
            }
            else -> throw Exception("Invalid view type")
        }
        // Each row spans the list's width and is as tall as its content.
        view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero until setData or rebuildItems has run.
        return if (items == null) 0 else items!!.size
    }

    override fun getItemId(position: Int): Long {
        val item = items!![position]
        val id = when (item.viewType) {
            // A title uses its string resource, the strip its list hash and a category its id, all
            // in one id space.
            10 -> item.titleRes!!
            // List.hashCode is computed from the elements, so the strip's id follows its stations
            // rather than the list object.
            20 -> item.stations!!.hashCode()
            30 -> item.category!!.id
            else -> throw Exception("Invalid view type")
        }
        // Resource ids and category ids are ints, widened here to the long that RecyclerView
        // expects.
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].viewType
    }

    @SuppressLint("NotifyDataSetChanged")
    fun rebuildItems(showNewStations: Boolean) {
        // The list is replaced rather than cleared, then a full change is notified.
        items = ArrayList()
        // setData sets stations only when showNewStations is true, so this block needs both.
        if (showNewStations && stations != null) {
            // With 12 new stations and 5 categories the rows are title, strip, title, then the 5
            // categories: 8 in all. With the block off there are just the 5.
            items!!.add(ListItem(R.string.newest_stations, R.color.colorText, 10))
            items!!.add(ListItem(stations ?: emptyList()))
            // Night mode is read at rebuild time, so the heading color follows a mode change only
            // on the next rebuild.
            val isDarkModeOn = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            // The second title introduces the categories but is added only inside this block, so
            // hiding the newest stations drops it as well.
            items!!.add(
                ListItem(
                    R.string.tab_cats,
                    if (isDarkModeOn) R.color.title_blue_color_dark_mode else R.color.title_blue_color, 10
                )
            )
        }

        // Null categories give no rows, so the list may end up empty.
        if (categories != null) {
            for (category in categories!!) {
                items!!.add(ListItem(category))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces both lists from the new data and rebuilds. Passing showNewStations false clears the
     * stations, so a later rebuildItems(true) still adds no newest block until setData is called
     * with true.
     */
    fun setData(data: CategoriesAndNewStations, showNewStations: Boolean) {
        // mapNotNull drops null entries; for example, five entries with one null give four
        // stations.
        stations = if (showNewStations) data.getNewest12().mapNotNull { it }.toList() else null
        categories = data.categories?.mapNotNull { it }?.toList()
        rebuildItems(showNewStations)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * One row holds its viewType plus the single field that its constructor fills. The station and
     * category constructors fix the type at 20 or 30, while the title constructor takes it as an
     * argument.
     */
    inner class ListItem {
        val viewType: Int

        @StringRes
        var titleRes: Int? = null
            private set

        @ColorRes
        var colorRes: Int? = null
            private set
        var category: Category? = null
            private set
        var stations: List<Station>? = null
            private set

        private constructor(viewType: Int) {
            this.viewType = viewType
        }

        constructor(@StringRes titleRes: Int, @ColorRes colorRes: Int, viewType: Int) : this(viewType) {
            this.titleRes = titleRes
            this.colorRes = colorRes
        }

        constructor(stations: List<Station>) : this(20) {
            this.stations = stations
        }

        constructor(category: Category) : this(30) {
            this.category = category
        }
    }

    companion object
}
