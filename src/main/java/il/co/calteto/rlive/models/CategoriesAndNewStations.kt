package il.co.calteto.rlive.models

/**
 * Model of the response containing categories and new stations.
 */
class CategoriesAndNewStations {
    var stations: ArrayList<Station>? = null
    var categories: ArrayList<Category>? = null

    /**
     * Get top 12 newest stations
     */
    fun getNewest12(): List<Station> {
        // A null list yields an empty result, and null entries are dropped.
        val stations = stations?.filterNotNull() ?: emptyList()
        return stations.getLatest12()
    }

    /**
     * Get top 12 newest stations as ArrayList
     */
    fun getNewest12AsArray() = getNewest12().asArray()
}
