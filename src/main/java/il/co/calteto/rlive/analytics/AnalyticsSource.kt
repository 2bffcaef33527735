/*
 * Two origins of a player action, each paired with its sent string.
 */
package il.co.calteto.rlive.analytics

/**
 * Where a player action was started; AnalyticsCore sends [value].
 */
enum class AnalyticsSource(val value: String) {
    PLAYER("player"),
    NOTIFICATION("notification")
}
