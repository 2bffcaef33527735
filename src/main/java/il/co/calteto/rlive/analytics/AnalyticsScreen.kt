/*
 * Each constant carries the lowercase string sent for it. The string, not the constant name, is
 * what reports see.
 */
package il.co.calteto.rlive.analytics

/**
 * The screen an analytics event comes from; AnalyticsCore sends [value].
 */
enum class AnalyticsScreen(val value: String) {
    SPLASH("splash"),
    MAIN("main"),
    STATION_LIST("station_list"),
    CATEGORY("category"),
    RADIO("radio"),
    TOPS("tops"),
    FAVORITES("favorites"),
    NOW_PLAYING("now_playing"),
    NOW_PLAYING_PANEL("now_playing_panel"),
    PLAYER("player"),
    STATION("station"),
    SETTINGS("settings"),
    WIDGET("widget")
}
