/*
 * Owns one media3 ExoPlayer and plays a list of media URLs on it, in order. Whoever shows it
 * releases the player (PlayerViewHolder.release).
 */
package com.ixsafen.blazesdk.players

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class VideoManager(context: Context) {
    val exoPlayer: ExoPlayer? = ExoPlayer.Builder(context).build()

    private var onEnded: () -> Unit = {}

    init {
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) onEnded()
            }
        })
    }

    /** Plays [mediaUrls] from the first; [onEnded] runs when the last one has played. */
    fun play(mediaUrls: List<String>, onEnded: () -> Unit) {
        this.onEnded = onEnded
        exoPlayer?.run {
            setMediaItems(mediaUrls.map { MediaItem.fromUri(it) })
            prepare()
            playWhenReady = true
        }
    }
}
