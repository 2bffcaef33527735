package il.co.calteto.rlive.player

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.Nullable
import androidx.annotation.RequiresApi
import androidx.media.AudioAttributesCompat

import app.codes.LongEncoder

import com.google.android.exoplayer2.source.MediaSource

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

// Decorates an ExoPlayer with audio focus handling: focus is requested when playback starts,
// abandoned when it stops, and focus changes duck, pause or resume the wrapped player.
class AudioFocusExoPlayerDecorator(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: SimpleExoPlayer
) : ExoPlayer by player {

    /**
     * Set to true on every granted focus request so the GAIN branch resumes playback. Cleared on
     * GAIN and when this class is told to pause.
     */
    private var resumeAfterFocus = false
    /**
     * The thread started for AUDIOFOCUS_LOSS while it may still take the focus back. Cleared by a
     * pause, stop or release, which ends its wait and keeps it from resuming playback.
     */
    @Volatile
    private var focusThread: Thread? = null
    private val listeners = mutableListOf<Player.EventListener>()

    /**
     * Runs for real focus changes and also directly from requestAudioFocus, on the main looper.
     */
    private val focusListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.i(
            LongEncoder.encode(-9078745816005284114L),
            LongEncoder.encode(-9078745725810970898L) + AudioModes.modeName(audioManager.getMode()))
        Log.i(
            LongEncoder.encode(-9078746460250378514L),
            String.format(LongEncoder.encode(-9078746644933972242L), focusChange))
        val mainHandler = Handler(Looper.getMainLooper())
        when (focusChange) {
            // Ducks only while getPlayWhenReady() is true. The 0.2 volume stays until a later GAIN restores 1.0
            // through restoreVolume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (player.getPlayWhenReady()) {
                player.setVolume(0.2f)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Read before the pause below, so GAIN resumes only if playback was active when
                // focus was lost.
                resumeAfterFocus = player.getPlayWhenReady()
                player.setPlayWhenReady(false)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Uses this class's setPlayWhenReady(false), not the wrapped player's, so focus is also abandoned
                // and resumeAfterFocus cleared. The thread then waits for other audio to stop and
                // requests focus again on the main looper.
                setPlayWhenReady(false)
                Thread { requestFocusWhenIdle(this@AudioFocusExoPlayerDecorator) }.also { focusThread = it }.start()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Also runs when already playing, so a ducked volume goes back to 1.0. Posted to
                // the main looper.
                if (resumeAfterFocus || player.getPlayWhenReady()) {
                    mainHandler.post { restoreVolume(this@AudioFocusExoPlayerDecorator) }
                }
                resumeAfterFocus = false
            }
        }
    }

    /**
     * Forwards wrapped-player events to the listeners added through addListener. onLoadingChanged,
     * onPlaybackSuppressionReasonChanged and the two onTimelineChanged go to the
     * Player.EventListener handlers instead.
     */
    private val eventListener: Player.EventListener = object : Player.EventListener {
        override fun onPositionDiscontinuity(reason: Int) {
            listeners.forEach { it.onPositionDiscontinuity(reason) }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            listeners.forEach { it.onPlayerError(error) }
        }

        override fun onSeekProcessed() {
            // onSeekProcessed is reported to listeners as a seek discontinuity.
            listeners.forEach { it.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK) }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Listeners receive this object's getPlayWhenReady() instead of the playWhenReady value passed in.
            val playing = getPlayWhenReady()
            listeners.forEach { it.onPlayerStateChanged(playing, playbackState) }
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            listeners.forEach { it.onRepeatModeChanged(repeatMode) }
        }

        override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
            listeners.forEach { it.onPlaybackParametersChanged(parameters) }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            listeners.forEach { it.onShuffleModeEnabledChanged(shuffleModeEnabled) }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listeners.forEach { it.onIsPlayingChanged(isPlaying) }
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            listeners.forEach { it.onTracksChanged(trackGroups, trackSelections) }
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            super.onTimelineChanged(timeline, manifest, reason)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
        }
    }

    /**
     * Lazy so one AudioFocusRequest instance serves both request and abandon. It is built only on
     * API 26 and above.
     */
    private val audioFocusRequest: Lazy<AudioFocusRequest> = lazy {
        return@lazy buildFocusRequest()
    }

    init {
        // Registered once. Outside listeners are kept in listeners and never added to the wrapped
        // player.
        player.addListener(eventListener)
    }

    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            abandonFocusRequest()
        }
        else {
            audioManager.abandonAudioFocus(focusListener)
        }
    }

    @RequiresApi(26)
    private fun abandonFocusRequest(): Int {
        return audioManager.abandonAudioFocusRequest(getFocusRequest())
    }

    @TargetApi(26)
    private fun buildFocusRequest(): AudioFocusRequest {
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes.unwrap() as AudioAttributes)
            .setOnAudioFocusChangeListener(focusListener)
            .build()
    }

    @RequiresApi(26)
    private fun getFocusRequest(): AudioFocusRequest {
        return audioFocusRequest.value
    }

    private fun requestAudioFocus()
    {
        val res =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requestFocusWithRequest()
                }
                else {
                    audioManager.requestAudioFocus(focusListener, audioAttributes.getLegacyStreamType(), AudioManager.AUDIOFOCUS_GAIN)
                }

        // Playback starts through the GAIN branch only when the request is granted. Any other
        // result is only logged.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            resumeAfterFocus = true
            focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        }

        if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i(LongEncoder.encode(-9078744630594310418L), String.format(LongEncoder.encode(-9078745365033718034L), res))
        }
    }

    @RequiresApi(26)
    private fun requestFocusWithRequest(): Int {
        return audioManager.requestAudioFocus(getFocusRequest())
    }

    //  Player methods delegated to decorated player

    override fun getShuffleModeEnabled(): Boolean {
        return player.getShuffleModeEnabled()
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return player.getPlaybackParameters()
    }

    override fun isPlayingAd(): Boolean {
        return player.isPlayingAd()
    }

    override fun getBufferedPosition(): Long {
        return player.getBufferedPosition()
    }

    @Nullable
    override fun getPlayerError(): ExoPlaybackException? {
        return player.getPlayerError()
    }

    override fun isCurrentWindowSeekable(): Boolean {
        return player.isCurrentWindowSeekable()
    }

    override fun getCurrentWindowIndex(): Int {
        return player.getCurrentWindowIndex()
    }

    override fun prepare(mediaSource: MediaSource) {
        player.prepare(mediaSource)
    }

    override fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return player.getDuration()
    }

    override fun isCurrentWindowDynamic(): Boolean {
        return player.isCurrentWindowDynamic()
    }

    override fun getRepeatMode(): Int {
        return player.getRepeatMode()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    /**
     * setPlayWhenReady(true) never calls player.setPlayWhenReady directly. Playback starts from
     * restoreVolume, posted to the main looper.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            requestAudioFocus()
        }
        else {
            focusThread = null
            if (resumeAfterFocus) {
                resumeAfterFocus = false
                object : Runnable {
                    override fun run() {
                        eventListener.onPlayerStateChanged(false, player.getPlaybackState())
                        val handler: Handler? = null
                        handler?.postDelayed(this, 200)
                    }
                }
            }
            player.setPlayWhenReady(false)
            // Called after the pause, on every setPlayWhenReady(false), including from stop.
            abandonAudioFocus()
        }
    }

    override fun getNextWindowIndex(): Int {
        return player.getNextWindowIndex()
    }

    override fun getPlaybackState(): Int {
        return player.getPlaybackState()
    }

    override fun getCurrentTimeline(): Timeline {
        return player.getCurrentTimeline()
    }

    override fun getApplicationLooper(): Looper {
        return player.getApplicationLooper()
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        player.seekTo(windowIndex, positionMs)
    }

    override fun getPlayWhenReady(): Boolean {
        return player.getPlayWhenReady()
    }

    override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
        player.setShuffleModeEnabled(shuffleModeEnabled)
    }

    override fun release() {
        focusThread = null
        abandonAudioFocus()
        player.release()
    }

    override fun stop(reset: Boolean) {
        player.stop(reset)
    }

    override fun stop() {
        // Goes through setPlayWhenReady(false) first so focus is abandoned and resumeAfterFocus cleared before
        // stopping.
        setPlayWhenReady(false)
        player.stop()
    }

    override fun addListener(listener: Player.EventListener) {
        // A listener that is already present is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun getPreviousWindowIndex(): Int {
        return player.getPreviousWindowIndex()
    }

    override fun getTotalBufferedDuration(): Long {
        return player.getTotalBufferedDuration()
    }

    override fun getContentPosition(): Long {
        return player.getContentPosition()
    }

    override fun setRepeatMode(repeatMode: Int) {
        player.setRepeatMode(repeatMode)
    }

    override fun removeListener(listener: Player.EventListener) {
        // Removing a listener that is absent does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    // Companion object helper functions

    companion object {
        /**
         * Resumes playback and undoes the 0.2 duck from AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
         */
        private fun restoreVolume(decorator: AudioFocusExoPlayerDecorator) {
            decorator.player.setPlayWhenReady(true)
            decorator.player.setVolume(1.0f)
        }

        // Waits until other audio stops, then takes the focus back on the main looper, unless a
        // pause, stop or release came first.
        private fun requestFocusWhenIdle(decorator: AudioFocusExoPlayerDecorator) {
            val thread = Thread.currentThread()
            while (decorator.audioManager.isMusicActive && decorator.focusThread === thread) {
            }
            Handler(Looper.getMainLooper()).post {
                if (decorator.focusThread === thread) {
                    decorator.requestAudioFocus()
                }
            }
        }
    }
}
