/*
 * The videos widgets' start: initWidget with the parameter names the bridge's videos views pass.
 * Grid and row differ only by the BlazeWidgetLayout they are given.
 */
package com.ixsafen.blazesdk.features.videos.widgets

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Grid and row subclasses add nothing, so every videos widget is set up through initWidget below
 * and reports VIDEOS as its player type.
 */
abstract class BlazeVideosWidgetView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeBaseWidgetView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Fixed for both subclasses; the player style given to initWidget is a BlazeVideosPlayerStyle
     * to match.
     */
    override val playerType = BlazePlayerType.VIDEOS

    /**
     * Forwards its eight arguments to the base init by position and returns what init returns; the
     * names differ from the stories version, but widgetName fills the same slot as debugTag there
     * and perItemStyleOverrides the same as itemsStyleOverrides.
     */
    fun initWidget(
        layout: BlazeWidgetLayout,
        playerStyle: BlazeVideosPlayerStyle,
        dataSource: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetName: String,
        shouldOrderWidgetByReadStatus: Boolean,
        widgetDelegate: BlazeWidgetDelegate?,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) = init(layout, playerStyle, dataSource, cachingLevel, widgetName, shouldOrderWidgetByReadStatus, widgetDelegate, perItemStyleOverrides)
}
