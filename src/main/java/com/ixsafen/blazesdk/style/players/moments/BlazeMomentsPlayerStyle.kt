/*
 * How the moments player screen looks: its background, the item title and the CTA button colours.
 */
package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.BlazePlayerStyle

data class BlazeMomentsPlayerStyle(
    override val backgroundColor: Int = Color.BLACK,
    override val titleTextColor: Int = Color.WHITE,
    override val ctaBackgroundColor: Int = Color.WHITE,
    override val ctaTextColor: Int = Color.BLACK,
) : BlazePlayerStyle
