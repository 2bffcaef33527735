/*
 * Reads and writes the auto play flag in the app settings and restores the saved player state.
 * syncPlayback first checks the sticky PlaybackState event on the default EventBus. It then loads
 * the saved PlayerState asynchronously through StationRepository. In the success callback it
 * either plays the station and opens the player screen, or only loads the station into
 * PlaybackController.
 */
package app.playback

import app.codes.LongEncoder
import app.core.ScreenRouter
import il.co.calteto.rlive.core.RLiveApp
import il.co.calteto.rlive.models.PlayerState
import data.ResultCallback
import data.StationRepository
import events.PlaybackState
import org.greenrobot.eventbus.EventBus

object PlaybackManager {

    @JvmStatic
    val isAutoPlayEnabled: Boolean
        get() = RLiveApp.getInstance().settings.getBoolean(LongEncoder.decode(-9078752851161714962L))

    @JvmStatic
    fun setAutoPlayEnabled(enabled: Boolean) {
        RLiveApp.getInstance().settings.put(LongEncoder.decode(-9078753207644000530L), enabled)
    }

    /**
     * Restores the station of the saved player state: starts it when playback is wanted and
     * auto play is enabled, otherwise only loads it.
     */
    @JvmStatic
    fun syncPlayback() {
        val playbackState = EventBus.getDefault().getStickyEvent(PlaybackState::class.java)
        // Returns without loading when a sticky PlaybackState exists with any state other than 3;
        // when none was ever posted, the restore goes ahead.
        if (playbackState != null && playbackState.getState() != 3) {
            return
        }
        StationRepository.getInstance().loadPlayerState(object : ResultCallback<PlayerState>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(state: PlayerState) {
                // Playback is wanted when either the stored settings flag or the saved isPlaying
                // is true; for example, flag false and isPlaying true still gives true.
                val shouldPlay = RLiveApp.getInstance().settings.getBoolean(LongEncoder.decode(-9078753014370472210L))
                        || state.isPlaying
                // Without both a station and a playlist nothing is played or loaded.
                if (state.station != null && state.playlist != null) {
                    if (shouldPlay && isAutoPlayEnabled) {
                        PlaybackController.play(state.station!!, state.playlist!!)
                        ScreenRouter.launchPlayer(RLiveApp.getInstance().applicationContext, false)
                    } else {
                        PlaybackController.load(state.station!!, state.playlist!!)
                    }
                }
            }
        })
    }
}
