/*
 * The moments widget as a row (its layout comes from BlazeWidgetLayout.Presets.MomentsWidget.Row or the host).
 */
package com.ixsafen.blazesdk.features.moments.widgets.row

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.features.moments.widgets.BlazeMomentsWidgetView

class BlazeMomentsWidgetRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeMomentsWidgetView(context, attrs, defStyleAttr, defStyleRes)
