/*
 * The moments widget as a grid (its layout comes from BlazeWidgetLayout.Presets.MomentsWidget.Grid or the host).
 */
package com.ixsafen.blazesdk.features.moments.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.moments.widgets.BlazeMomentsWidgetView

class BlazeMomentsWidgetGridView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeMomentsWidgetView(context, attrs, defStyleAttr, defStyleRes)
