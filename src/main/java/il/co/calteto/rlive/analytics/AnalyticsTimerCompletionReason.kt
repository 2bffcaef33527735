/*
 * Two end reasons for the sleep timer, each with its sent string.
 */
package il.co.calteto.rlive.analytics

/**
 * Why the sleep timer ended; AnalyticsCore sends [value].
 */
enum class AnalyticsTimerCompletionReason(val value: String) {
    FINISHED("finished"),
    CANCELLED("cancelled")
}
