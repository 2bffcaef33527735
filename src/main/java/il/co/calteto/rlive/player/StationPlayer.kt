/*
 * Plays stations either on the local ExoPlayer or on a cast device. Every Player call is delegated
 * to the local player, and only setPlayWhenReady is redirected to the cast session's remote
 * client. castSession is evaluated on every access, so setStation and setPlayWhenReady each choose
 * their target at call time.
 */
package il.co.calteto.rlive.player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import il.co.calteto.rlive.models.Station

/**
 * The service's player: the local ExoPlayer (behind the audio focus decorator), or the cast device
 * while a cast session is connected.
 */
class StationPlayer(
    private val local: ExoPlayer,
    private val cast: CastContext?,
    private val userAgent: String,
    private val context: Context
) : Player by local {

    private val castSession: CastSession?
        get() = cast?.sessionManager?.currentCastSession?.takeIf { it.isConnected }

    val isCasting: Boolean
        get() = castSession != null

    /**
     * Loads the station's stream on the cast device, or prepares it on the local player.
     */
    fun setStation(station: Station) {
        val session = castSession
        if (session != null) {
            // Every station is loaded as a live stream with a fixed audio/mpeg content type.
            val info = MediaInfo.Builder(station.url).setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("audio/mpeg").build()
            // Without a remote media client nothing is loaded, and the return still keeps the
            // local player untouched.
            session.remoteMediaClient?.load(MediaLoadRequestData.Builder().setMediaInfo(info).build())
            return
        }
        // A new factory is built on each call with the given user agent.
        val factory = DefaultMediaSourceFactory(DefaultDataSourceFactory(context, userAgent))
        // Preparing a new source replaces the previous station on the local player.
        local.prepare(factory.createMediaSource(MediaItem.fromUri(station.url)))
    }

    /**
     * Only this call follows the cast session. Every other Player call, such as stop or volume,
     * still goes to the local player while casting.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        val client = castSession?.remoteMediaClient
        if (client == null) {
            local.playWhenReady = playWhenReady
        } else if (playWhenReady) {
            client.play()
        } else {
            client.pause()
        }
    }
}
