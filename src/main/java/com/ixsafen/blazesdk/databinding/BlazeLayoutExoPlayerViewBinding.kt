/*
 * View binding for layout/blaze_layout_exo_player_view.xml, written by hand in the form the view
 * binding plugin generates, since no plugin runs in this build. The root is the PlayerView.
 */
package com.ixsafen.blazesdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.ixsafen.blazesdk.R

class BlazeLayoutExoPlayerViewBinding private constructor(
    private val rootView: PlayerView,
    val playerView: PlayerView,
) : ViewBinding {
    override fun getRoot(): PlayerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BlazeLayoutExoPlayerViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BlazeLayoutExoPlayerViewBinding {
            val root = inflater.inflate(R.layout.blaze_layout_exo_player_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BlazeLayoutExoPlayerViewBinding {
            val playerView = rootView as PlayerView
            return BlazeLayoutExoPlayerViewBinding(playerView, playerView)
        }
    }
}
