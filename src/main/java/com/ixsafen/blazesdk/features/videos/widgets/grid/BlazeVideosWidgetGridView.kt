/*
 * The videos widget as a grid (its layout comes from BlazeWidgetLayout.Presets.VideosWidget.Grid or the host).
 */
package com.ixsafen.blazesdk.features.videos.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.videos.widgets.BlazeVideosWidgetView

class BlazeVideosWidgetGridView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeVideosWidgetView(context, attrs, defStyleAttr, defStyleRes)
