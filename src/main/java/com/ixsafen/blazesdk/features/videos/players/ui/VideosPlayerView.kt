/*
 * The videos player inside a host view (a container's): the same PlayerScreen as the player
 * activity, released when the host's lifecycle is destroyed. After the last item it stays on it.
 */
package com.ixsafen.blazesdk.features.videos.players.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerBinding
import com.ixsafen.blazesdk.players.PlayerArgs
import com.ixsafen.blazesdk.players.PlayerScreen

@SuppressLint("ViewConstructor")
internal class VideosPlayerView(
    context: Context,
    playerArgs: PlayerArgs,
    lifecycleOwner: LifecycleOwner,
    @Suppress("UNUSED_PARAMETER") viewModelStoreOwner: ViewModelStoreOwner,
) : FrameLayout(context) {
    init {
        val inflater = LayoutInflater.from(context)
        val screen = PlayerScreen(BlazeLayoutPlayerBinding.inflate(inflater, this, true), playerArgs, inflater) {}
        screen.start()
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = screen.release()
        })
    }
}
