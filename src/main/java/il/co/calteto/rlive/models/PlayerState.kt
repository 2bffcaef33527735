/*
 * Holds current station, playlist, playing flag and a source string.
 */
package il.co.calteto.rlive.models

data class PlayerState(
        var station: Station?,
        var playlist: ArrayList<Station>?,
        val isPlaying: Boolean,
        val source: String
)
