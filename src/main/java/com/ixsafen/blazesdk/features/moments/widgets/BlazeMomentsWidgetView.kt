/*
 * The moments widgets' start: initWidget with the parameter names the bridge's moments views pass.
 * Grid and row differ only by the BlazeWidgetLayout they are given.
 */
package com.ixsafen.blazesdk.features.moments.widgets

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Fixes the player type to moments and exposes initWidget, which forwards every argument unchanged
 * and in the same order to the base class's protected init. The grid and row subclasses add
 * nothing of their own.
 */
abstract class BlazeMomentsWidgetView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeBaseWidgetView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The base class reads this for the fetch, for delegate calls and for the player screen's
     * arguments, so a moments widget loads and opens moments.
     */
    override val playerType = BlazePlayerType.MOMENTS

    /**
     * Does no checking of its own: init starts the load at once, and an invalid data source shows
     * up as an error in onDataLoadComplete. Calling it again replaces the stored settings and
     * starts another load.
     */
    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: BlazeMomentsPlayerStyle,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetName: String,
        shouldOrderWidgetByReadStatus: Boolean,
        delegate: BlazeWidgetDelegate?,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) = init(widgetLayout, playerStyle, dataSourceType, cachingLevel, widgetName, shouldOrderWidgetByReadStatus, delegate, perItemStyleOverrides)
}
