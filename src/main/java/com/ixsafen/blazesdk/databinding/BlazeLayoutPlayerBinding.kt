/*
 * View binding for layout/blaze_layout_player.xml (the player screen: player, item title and body text, CTA),
 * written by hand in the form the view binding plugin generates, since no plugin runs in this
 * build.
 */
package com.ixsafen.blazesdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixsafen.blazesdk.R

class BlazeLayoutPlayerBinding private constructor(
    private val rootView: FrameLayout,
    val ctaButton: Button,
    val itemBodyText: TextView,
    val itemTitle: TextView,
    val playerContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BlazeLayoutPlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BlazeLayoutPlayerBinding {
            val root = inflater.inflate(R.layout.blaze_layout_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BlazeLayoutPlayerBinding = BlazeLayoutPlayerBinding(
            rootView as FrameLayout,
            rootView.findViewById<Button>(R.id.ctaButton)!!,
            rootView.findViewById<TextView>(R.id.itemBodyText)!!,
            rootView.findViewById<TextView>(R.id.itemTitle)!!,
            rootView.findViewById<FrameLayout>(R.id.playerContainer)!!,
        )
    }
}
