/*
 * The stories widget as a row (its layout comes from BlazeWidgetLayout.Presets.StoriesWidget.Row or the host).
 */
package com.ixsafen.blazesdk.features.stories.widgets.row

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.stories.widgets.BlazeStoriesWidgetView

class BlazeStoriesWidgetRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeStoriesWidgetView(context, attrs, defStyleAttr, defStyleRes)
