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

import b1.i_2

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray

import f0.k0_2
import f0.l
import f0.l0_2
import f0.m0_2
import f0.v0_2
import f0.w0_2

// Decorates an ExoPlayer with audio focus handling: focus is requested when playback starts,
// abandoned when it stops, and focus changes duck, pause or resume the wrapped player.
class AudioFocusExoPlayerDecorator(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: v0_2
) : l {

    /**
     * Set to true on every focus request so the GAIN branch resumes playback. Cleared on GAIN and
     * when this class is told to pause.
     */
    private var resumeAfterFocus = false
    private val listeners = mutableListOf<m0_2.a_2>()

    /**
     * Runs for real focus changes and also directly from requestAudioFocus, which may be on the
     * background thread started for AUDIOFOCUS_LOSS.
     */
    private val focusListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.i(
            LongEncoder.encode(-9078745816005284114L),
            LongEncoder.encode(-9078745725810970898L) + AudioModes.modeName(audioManager.getMode()))
        Log.i(
            LongEncoder.encode(-9078746460250378514L),
            String.format(LongEncoder.encode(-9078746644933972242L), focusChange))
        val mainLooper = Handler(Looper.getMainLooper())
        when (focusChange) {
            // Ducks only while q() is true. The 0.2 volume stays until a later GAIN restores 1.0
            // through restoreVolume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (player.q()) {
                player.c0(0.2f)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Read before the pause below, so GAIN resumes only if playback was active when
                // focus was lost.
                resumeAfterFocus = player.q()
                player.j(false)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Uses this class's j(false), not the wrapped player's, so focus is also abandoned
                // and resumeAfterFocus cleared. The thread then waits for other audio to stop and
                // requests focus again.
                j(false)
                Thread { requestFocusWhenIdle(this@AudioFocusExoPlayerDecorator) }.start()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Also runs when already playing, so a ducked volume goes back to 1.0. Posted to
                // the main looper because this branch can be reached from the background thread.
                if (resumeAfterFocus || player.q()) {
                    mainLooper.post { restoreVolume(this@AudioFocusExoPlayerDecorator) }
                }
                resumeAfterFocus = false
            }
        }
    }

    /**
     * Forwards wrapped-player events to the listeners added through t. Q, d, p and y go to the
     * l0_2 handlers instead.
     */
    private val eventListener: m0_2.a_2 = object : m0_2.a_2 {
        override fun A(reason: Int) {
            listeners.forEach { it.A(reason) }
        }

        override fun D(error: ExoPlaybackException) {
            listeners.forEach { it.D(error) }
        }

        override fun E() {
            // E is reported to listeners as A(1).
            listeners.forEach { it.A(1) }
        }

        override fun M(playWhenReady: Boolean, playbackState: Int) {
            // Listeners receive this object's q() instead of the playWhenReady value passed in.
            val playing = q()
            listeners.forEach { it.M(playing, playbackState) }
        }

        override fun Q(isLoading: Boolean) {
            l0_2.a(this, isLoading)
        }

        override fun V(repeatMode: Int) {
            listeners.forEach { it.V(repeatMode) }
        }

        override fun c(parameters: k0_2) {
            listeners.forEach { it.c(parameters) }
        }

        override fun d(shuffleModeEnabled: Int) {
            l0_2.d(this, shuffleModeEnabled)
        }

        override fun e(shuffleModeEnabled: Boolean) {
            listeners.forEach { it.e(shuffleModeEnabled) }
        }

        override fun m(offloadSchedulingEnabled: Boolean) {
            listeners.forEach { it.m(offloadSchedulingEnabled) }
        }

        override fun o(trackGroups: TrackGroupArray, trackSelections: q1.d) {
            listeners.forEach { it.o(trackGroups, trackSelections) }
        }

        override fun p(timeline: w0_2, manifest: Any?, reason: Int) {
            l0_2.k(this, timeline, manifest, reason)
        }

        override fun y(timeline: w0_2, reason: Int) {
            l0_2.j(this, timeline, reason)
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
        player.t(eventListener)
    }

    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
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
        val res = AudioFocusRequest.Builder(1)
            .setAudioAttributes(audioAttributes.unwrap() as AudioAttributes)
            .setOnAudioFocusChangeListener(focusListener)
            .build()
        return res
    }

    @RequiresApi(26)
    private fun getFocusRequest(): AudioFocusRequest {
        return audioFocusRequest.value
    }

    private fun requestAudioFocus()
    {
        val res =
                if (Build.VERSION.SDK_INT >= 26) {
                    requestFocusWithRequest()
                }
                else {
                    audioManager.requestAudioFocus(focusListener, audioAttributes.a(), 1)
                }

        // Playback starts through the GAIN branch whatever res is. A result other than 1 is only
        // logged.
        resumeAfterFocus = true
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)

        if (res != 1) {
            Log.i(LongEncoder.encode(-9078744630594310418L), String.format(LongEncoder.encode(-9078745365033718034L), res))
        }
    }

    @RequiresApi(26)
    private fun requestFocusWithRequest(): Int {
        return audioManager.requestAudioFocus(getFocusRequest())
    }

    //  Player methods delegated to decorated player

    override fun A(): Boolean {
        return player.A()
    }

    override fun a(): k0_2 {
        return player.a()
    }

    override fun b(): Boolean {
        return player.b()
    }

    override fun c(): Long {
        return player.c()
    }

    @Nullable
    override fun d(): ExoPlaybackException? {
        return player.d()
    }

    override fun e(): Boolean {
        return player.e()
    }

    override fun e0(): Int {
        return player.e0()
    }

    override fun f(mediaSource: i_2) {
        player.f(mediaSource)
    }

    override fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return player.getDuration()
    }

    override fun h(): Boolean {
        return player.h()
    }

    override fun i(): Int {
        return player.i()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    /**
     * j(true) never calls player.j directly. Playback starts from restoreVolume, posted to the
     * main looper.
     */
    override fun j(playWhenReady: Boolean) {
        if (playWhenReady) {
            requestAudioFocus()
        }
        else {
            if (resumeAfterFocus) {
                resumeAfterFocus = false
                object : Runnable {
                    override fun run() {
                        eventListener.M(false, player.m())
                        val mainLooper: Handler? = null
                        mainLooper?.postDelayed(this, 200)
                    }
                }
            }
            player.j(false)
            // Called after the pause, on every j(false), including from stop.
            abandonAudioFocus()
        }
    }

    override fun k(): Int {
        return player.k()
    }

    override fun m(): Int {
        return player.m()
    }

    override fun n(): w0_2 {
        return player.n()
    }

    override fun o(): Looper {
        return player.o()
    }

    override fun p(windowIndex: Int, positionMs: Long) {
        player.p(windowIndex, positionMs)
    }

    override fun q(): Boolean {
        return player.q()
    }

    override fun r(decor: Boolean) {
        player.r(decor)
    }

    override fun release() {
        player.release()
    }

    override fun s(offload: Boolean) {
        player.s(offload)
    }

    override fun stop() {
        // Goes through j(false) first so focus is abandoned and resumeAfterFocus cleared before
        // stopping.
        j(false)
        player.stop()
    }

    override fun t(listener: m0_2.a_2) {
        // A listener that is already present is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun u(): Int {
        return player.u()
    }

    override fun v(): Long {
        return player.v()
    }

    override fun w(): Long {
        return player.w()
    }

    override fun x(maxSeekToPreviousPositionMs: Int) {
        player.x(maxSeekToPreviousPositionMs)
    }

    override fun y(input: m0_2.a_2) {
        // Removing a listener that is absent does nothing.
        if (listeners.contains(input)) {
            listeners.remove(input)
        }
    }

    // Companion object helper functions

    companion object {
        /**
         * Resumes playback and undoes the 0.2 duck from AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
         */
        private fun restoreVolume(decorator: AudioFocusExoPlayerDecorator) {
            decorator.player.j(true)
            decorator.player.c0(1.0f)
        }

        // Waits until other audio stops, then takes the focus back.
        private fun requestFocusWhenIdle(decorator: AudioFocusExoPlayerDecorator) {
            while (decorator.audioManager.isMusicActive) {
            }
            decorator.requestAudioFocus()
        }
    }
}
