/*
 * How the stories player screen looks: its background, the item title and the CTA button colours.
 */
package com.ixsafen.blazesdk.style.players.stories

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.BlazePlayerStyle

data class BlazeStoriesPlayerStyle(
    override val backgroundColor: Int = Color.BLACK,
    override val titleTextColor: Int = Color.WHITE,
    override val ctaBackgroundColor: Int = Color.WHITE,
    override val ctaTextColor: Int = Color.BLACK,
) : BlazePlayerStyle
