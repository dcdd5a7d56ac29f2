/*
 * Wraps an inflated media3 PlayerView and attaches to it the ExoPlayer of whichever VideoManager
 * is set. setVideoManager and release work as a pair: setting swaps the view's player, and release
 * frees the current manager's player and detaches the view. Every failure in either call goes to
 * the SDK's global catcher.
 */
package com.ixsafen.blazesdk.base_classes

import android.view.LayoutInflater
import androidx.media3.ui.PlayerView
import com.ixsafen.blazesdk.databinding.BlazeLayoutExoPlayerViewBinding
import com.ixsafen.blazesdk.players.VideoManager
import com.ixsafen.blazesdk.players.contracts.PlayerContract
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * A class responsible for managing and initializing a PlayerView with a VideoManager for video playback control.
 *
 * @param layoutInflater The LayoutInflater used to inflate the layout containing the PlayerView.
 */
internal class PlayerViewHolder(layoutInflater: LayoutInflater): PlayerContract {
    private var videoManager: VideoManager? = null
    private val binding = BlazeLayoutExoPlayerViewBinding.inflate(layoutInflater)
    val playerView: PlayerView = binding.root

    /**
     * Sets the [videoManager] for the [PlayerView]
     */
    fun setVideoManager(videoManager: VideoManager) {
        try {
            // Skips rebinding when the same manager is passed again. After release the field is
            // null, so passing that same manager attaches it anew.
            if (this.videoManager == videoManager)
                return
            this.videoManager = videoManager
            binding.playerView.player = videoManager.exoPlayer
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }

    /**
     * This function releases the [videoManager]'s player, sets the [videoManager] to null and clears the player
     * of the `PlayerView`.
     *
     * @see VideoManager
     */
    fun release() {
        try {
            // Only the manager's player is released; the manager itself is just dropped.
            videoManager?.let { videoManager ->
                videoManager.exoPlayer?.release()
            }
            videoManager = null
            // Detaches the view so it no longer refers to the released player.
            binding.playerView.player = null
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }
}
