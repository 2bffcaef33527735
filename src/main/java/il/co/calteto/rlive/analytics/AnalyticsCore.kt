/*
 * Sends Firebase Analytics events for user actions, each carrying a shared set of context
 * parameters. Every public track method passes a lambda to logEvent. logEvent builds a Bundle with
 * the common fields (favourite count, stored theme setting, locale country and language, car mode,
 * sleep timer state and system night mode) and hands it to that lambda, which adds event-specific
 * values and logs the event. On the first logEvent call the player state is loaded asynchronously
 * through StationRepository and cached in playerState, so that lambda may run later, inside a
 * callback, instead of before the track method returns. Car-mode clicks start a second
 * player-state load to find the current station.
 */
package il.co.calteto.rlive.analytics

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import app.codes.LongEncoder
import app.playback.SleepTimer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import data.ResultCallback
import data.StationRepository
import locale.EdgeToEdgeHelper
import il.co.calteto.rlive.core.RLiveApp
import il.co.calteto.rlive.models.PlayerState
import java.util.Locale

/**
 * Centralized analytics tracking.
 */
internal object AnalyticsCore {
    /**
     * Fetched once, when the object is first accessed, using the application instance; every track
     * lambda checks it for null and skips logging when it is null.
     */
    private var analytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(RLiveApp.getInstance())

    /**
     * Store in memory the current player state to avoid a separate call to get it.
     */
    private var playerState: PlayerState? = null

    /**
     * After store in memory the current player state we can skip
     * further calls to get the player state.
     */
    private var isPlayerStateInitialized = false

    /**
     * Reads the stored setting each time an event is built, so every bundle reflects the setting
     * at that moment rather than when the object was created.
     */
    private fun isCarMode(): Boolean {
        return RLiveApp.getInstance().settings.getBoolean(
            LongEncoder.decode(-9078759246368018706L)
        )
    }

    /**
     * Maps the flag to one of two decoded labels; only the next/prev events use it, and they pass
     * in the caller's flag rather than the stored setting.
     */
    private fun getModeName(carMode: Boolean): String {
        return LongEncoder.decode(if (carMode) -9078758984375013650L else -9078758967195144466L)
    }

    /**
     * Follows the system configuration, not the app settings: uiMode is masked with
     * UI_MODE_NIGHT_MASK so that only the night bits are compared, and UI_MODE_NIGHT_NO or
     * UI_MODE_NIGHT_UNDEFINED both give the second label.
     */
    private val themeName: String
        get() {
            val app = RLiveApp.getInstance()
            val currentNightMode =
                app.getResources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            val isDarkTheme = currentNightMode == Configuration.UI_MODE_NIGHT_YES
            return LongEncoder.decode(if (isDarkTheme) -9078759031619653906L else -9078759010144817426L)
        }

    /**
     * Recomputes every common field on each call, so no bundle is shared between events; the
     * caller's block always receives the bundle after these fields are filled, and is called
     * exactly once on each path below.
     */
    private fun logEvent(block: (Bundle) -> Unit) {
        val bundle = Bundle()
        bundle.putInt(LongEncoder.decode(-9078757678704955666L), favouriteCount)
        bundle.putString(LongEncoder.decode(-9078757867683516690L), LongEncoder.decode(-9078758619302793490L))
        bundle.putString(LongEncoder.decode(-9078758584943055122L), Locale.getDefault().displayCountry)
        bundle.putString(LongEncoder.decode(-9078758529108480274L), appTheme)
        bundle.putBoolean(LongEncoder.decode(-9078758718087041298L), isCarMode())
        bundle.putString(LongEncoder.decode(-9078758297180246290L), EdgeToEdgeHelper.getLocale().displayLanguage)
        val isTimerRunning = SleepTimer.isActive()
        bundle.putBoolean(LongEncoder.decode(-9078758241345671442L), isTimerRunning)
        bundle.putString(LongEncoder.decode(-9078758361604755730L), themeName)
        // The flag is set before the load starts, so a call made while the first load is still
        // pending takes the else branch, finds playerState null, and logs its event without the
        // playing flag.
        if (!isPlayerStateInitialized) {
            isPlayerStateInitialized = true
            StationRepository.getInstance()
                .loadPlayerState(PlayerStateCallback(block, bundle))
        } else {
            // playerState is written only by PlayerStateCallback, so every event after the first
            // reuses the state captured by that first load.
            if (playerState != null) {
                val isPlaying = if (playerState != null) playerState!!.isPlaying else false
                bundle.putBoolean(LongEncoder.decode(-9078759147583770898L), isPlaying)
                Log.e(LongEncoder.decode(-9078759100339130642L), LongEncoder.decode(-9078759074569326866L) + playerState)
                block(bundle)
            } else {
                // A failed or null load still lets the event go out, just without the playing key.
                block(bundle)
            }
        }
    }

    /**
     * Carries the first event's block and half-built bundle across the asynchronous load, and
     * fills the shared cache so that later logEvent calls skip the repository.
     */
    private class PlayerStateCallback(
        private val block: (Bundle) -> Unit,
        private val bundle: Bundle
    ) : ResultCallback<PlayerState?>() {
        override fun onSuccess(playerState: PlayerState?) {
            // A null state counts as not playing, but it is still cached as null, so later events
            // omit the key entirely.
            val isPlaying = if (playerState != null) playerState.isPlaying else false
            AnalyticsCore.playerState = playerState
            bundle.putBoolean(LongEncoder.decode(-9078762712406626578L), isPlaying)
            block(bundle)
        }

        /**
         * The event is still logged, without the playing key, and the cache is cleared; because
         * isPlayerStateInitialized stays true, the load is not retried.
         */
        override fun onError(throwable: Throwable) {
            block(bundle)
            AnalyticsCore.playerState = null
        }
    }

    /**
     * Taken from a stored boolean setting, unlike themeName, which follows the system night mode;
     * both values go into every bundle.
     */
    private val appTheme: String
        get() {
            return LongEncoder.decode(
                if (RLiveApp.getInstance().getSettings()
                        .getBoolean(LongEncoder.decode(-9078758907065602322L))
                ) -9078758829756190994L else -9078758786806518034L
            )
        }

    /**
     * Queried from the repository on every event, so it matches the favourites at the time the
     * bundle is built.
     */
    private val favouriteCount: Int
        get() = StationRepository.getInstance().getFavouriteCount()

    /**
     * Name and value are recorded exactly as passed, with no normalisation.
     */
    fun trackSettingsChanged(name: String, value: String) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078756080977121554L), name)
            bundle.putString(LongEncoder.decode(-9078756025142546706L), value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756222711042322L), bundle)
            }
        }
    }

    fun trackShareClicked(stationId: Int) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078756961445417234L), stationId)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756914200776978L), bundle)
            }
        }
    }

    /**
     * isFavourite is supplied by the caller and not looked up here, so it records the caller's
     * view at click time.
     */
    fun trackStationClicked(screen: AnalyticsScreen, isFavourite: Boolean) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078756875546071314L), screen.value)
            bundle.putBoolean(LongEncoder.decode(-9078757120359207186L), isFavourite)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078757068819599634L), bundle)
            }
        }
    }

    /**
     * The reason is stored as its value string, so the analytics data depends on those strings
     * staying stable.
     */
    fun trackTimerCompleted(
        stationId: Int,
        isFavourite: Boolean,
        reason: AnalyticsTimerCompletionReason
    ) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078756987215221010L), stationId)
            bundle.putBoolean(LongEncoder.decode(-9078756665092673810L), isFavourite)
            bundle.putString(LongEncoder.decode(-9078756613553066258L), reason.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756583488295186L), bundle)
            }
        }
    }

    /**
     * Only the source string is added; everything else comes from the common fields.
     */
    fun trackViewFavouriteScreen(source: AnalyticsSource) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078756776761823506L), source.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756746697052434L), bundle)
            }
        }
    }

    fun trackAdDismissed(screen: AnalyticsScreen) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078761801873559826L), screen.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078762046686695698L), bundle)
            }
        }
    }

    fun trackAdShowed(screen: AnalyticsScreen) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078761793283625234L), screen.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078761763218854162L), bundle)
            }
        }
    }

    fun trackAddToFavourites(stationId: Int) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078761986557153554L), stationId)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078761939312513298L), bundle)
            }
        }
    }

    /**
     * Adds no fields of its own; the event carries only the common context.
     */
    fun trackAddWidget() {
        logEvent { bundle: Bundle ->
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078761578535260434L), bundle)
            }
        }
    }

    /**
     * Unlike the other track methods, the lambda does not log directly: it starts another
     * player-state load, and CarModeCallback logs the event only if that load yields a station.
     */
    fun trackCarModeClicked() {
        logEvent { bundle: Bundle ->
            StationRepository.getInstance()
                .loadPlayerState(CarModeCallback(bundle))
        }
    }

    fun trackCarModeExit() {
        logEvent { bundle: Bundle ->
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078762317269635346L), bundle)
            }
        }
    }

    fun trackCategoriesSelected(name: String) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078762244255191314L), name.lowercase(Locale.US))
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078763073183879442L), bundle)
            }
        }
    }

    /**
     * The new language is recorded as passed, while the common fields still carry the language
     * read from EdgeToEdgeHelper when the bundle is built.
     */
    fun trackLanguageChanged(newLang: String) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078762652277084434L), newLang)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078762871320416530L), bundle)
            }
        }
    }

    fun trackMinimizeStationClicked(stationId: Int, isFavourite: Boolean) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078762785421070610L), stationId)
            bundle.putBoolean(LongEncoder.decode(-9078763562810151186L), isFavourite)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078763511270543634L), bundle)
            }
        }
    }

    fun trackMiniplayerClicked(stationId: Int, isFavourite: Boolean) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078763665889366290L), stationId)
            bundle.putBoolean(LongEncoder.decode(-9078763618644726034L), isFavourite)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078763292227211538L), bundle)
            }
        }
    }

    /**
     * The mode label comes from the isCarMode argument, not the stored setting, so one bundle can
     * hold both the caller's mode and the setting; both station ids are recorded, old then new.
     */
    fun trackNextClicked(
        isCarMode: Boolean,
        source: AnalyticsSource,
        stationId: Int,
        newStationId: Int
    ) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078763197737931026L), getModeName(isCarMode))
            bundle.putString(LongEncoder.decode(-9078763433961132306L), source.value)
            bundle.putInt(LongEncoder.decode(-9078763403896361234L), stationId)
            bundle.putInt(LongEncoder.decode(-9078763356651720978L), newStationId)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078764116860932370L), bundle)
            }
        }
    }

    fun trackPauseClicked(screen: AnalyticsScreen) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078764048141455634L), screen.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078764018076684562L), bundle)
            }
        }
    }

    fun trackPlayClicked(screen: AnalyticsScreen) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078764219940147474L), screen.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078764189875376402L), bundle)
            }
        }
    }

    /**
     * Same fields as trackNextClicked, under the previous-station event.
     */
    fun trackPrevClicked(
        isCarMode: Boolean,
        source: AnalyticsSource,
        stationId: Int,
        newStationId: Int
    ) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078763846277992722L), getModeName(isCarMode))
            bundle.putString(LongEncoder.decode(-9078763807623287058L), source.value)
            bundle.putInt(LongEncoder.decode(-9078763777558515986L), stationId)
            bundle.putInt(LongEncoder.decode(-9078763730313875730L), newStationId)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078763940767273234L), bundle)
            }
        }
    }

    fun trackRemoveFromFavourites(stationId: Int) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078763872047796498L), stationId)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078755853343854866L), bundle)
            }
        }
    }

    fun trackScreenDisplayed(screen: AnalyticsScreen) {
        logEvent { bundle: Bundle ->
            bundle.putString(LongEncoder.decode(-9078756020847579410L), screen.value)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078755990782808338L), bundle)
            }
        }
    }

    /**
     * Records how many results the search returned and how far the user scrolled, both as raw
     * integers.
     */
    fun trackSearchStation(numOfResults: Int, totalScrolled: Int) {
        val logTag = LongEncoder.decode(-9078757953582862610L)
        val message = "${LongEncoder.decode(-9078758168331227410L)}$numOfResults${LongEncoder.decode(-9078758142561423634L)}$totalScrolled"
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078755904883462418L), numOfResults)
            bundle.putInt(LongEncoder.decode(-9078755552696144146L), totalScrolled)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078755698725032210L), bundle)
            }
        }
    }

    fun trackSetTimerClicked(stationId: Int, isFavourite: Boolean) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078755655775359250L), stationId)
            bundle.putBoolean(LongEncoder.decode(-9078756433164439826L), isFavourite)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756381624832274L), bundle)
            }
        }
    }

    /**
     * The timer length is recorded in minutes as given; for example, a 30-minute timer stores 30.
     */
    fun trackSetTimerStarted(
        stationId: Int,
        isFavourite: Boolean,
        timeInMinutes: Int
    ) {
        logEvent { bundle: Bundle ->
            bundle.putInt(LongEncoder.decode(-9078756566308426002L), stationId)
            bundle.putInt(LongEncoder.decode(-9078756519063785746L), timeInMinutes)
            bundle.putBoolean(LongEncoder.decode(-9078756497588949266L), isFavourite)
            if (analytics != null) {
                analytics!!.logEvent(LongEncoder.decode(-9078756446049341714L), bundle)
            }
        }
    }

    /**
     * Works from the bundle already filled by logEvent and adds the current station's id and
     * favourite flag before logging.
     */
    private class CarModeCallback(
        private val bundle: Bundle
    ) : ResultCallback<PlayerState?>() {
        override fun onSuccess(playerState: PlayerState?) {
            if (playerState != null) {
                val pState = playerState
                if (pState != null) {
                    val station = pState.station
                    // When there is no state or no station, nothing is logged, so a car-mode click
                    // in that case leaves no event.
                    if (station != null) {
                        val station_id = station.id
                        // The favourite flag is looked up from the repository at callback time,
                        // not passed in by the caller as in the other station events.
                        bundle.putInt(LongEncoder.decode(-9078762514838130962L), station_id)
                        bundle.putBoolean(
                            LongEncoder.decode(-9078762192715583762L),
                            StationRepository.getInstance().isFavorite(station_id)
                        )
                        if (analytics != null) {
                            analytics!!.logEvent(LongEncoder.decode(-9078762141175976210L), bundle)
                        }
                    }
                }
            }
        }

        /**
         * No analytics event is sent on failure; the error text goes to the Crashlytics log and a
         * custom key is set, and Crashlytics attaches both to later crash reports.
         */
        override fun onError(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().log(throwable.toString())
            FirebaseCrashlytics.getInstance().setCustomKey(
                LongEncoder.decode(-9078762377399177490L),
                LongEncoder.decode(-9078762609327411474L)
            )
        }
    }
}
