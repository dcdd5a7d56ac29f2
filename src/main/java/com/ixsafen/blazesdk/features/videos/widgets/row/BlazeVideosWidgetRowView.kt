/*
 * The videos widget as a row (its layout comes from BlazeWidgetLayout.Presets.VideosWidget.Row or the host).
 */
package com.ixsafen.blazesdk.features.videos.widgets.row

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.videos.widgets.BlazeVideosWidgetView

class BlazeVideosWidgetRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeVideosWidgetView(context, attrs, defStyleAttr, defStyleRes)
