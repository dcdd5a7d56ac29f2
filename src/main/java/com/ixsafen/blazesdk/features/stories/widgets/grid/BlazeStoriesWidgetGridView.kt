/*
 * The stories widget as a grid (its layout comes from BlazeWidgetLayout.Presets.StoriesWidget.Grid or the host).
 */
package com.ixsafen.blazesdk.features.stories.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.stories.widgets.BlazeStoriesWidgetView

class BlazeStoriesWidgetGridView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeStoriesWidgetView(context, attrs, defStyleAttr, defStyleRes)
