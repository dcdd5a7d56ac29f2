/*
 * The React Native view for the videos row widget: like BlazeVideosGridView, over
 * BlazeVideosWidgetRowView, with the horizontal-rectangles row as the default layout.
 */
package com.ixsafen.rtnblazesdk.videos

import android.content.Context
import android.util.AttributeSet
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle

class BlazeVideosRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Built with null attributes and zero style resources.
     */
    override fun createNewWidgetView(): BlazeVideosWidgetRowView = BlazeVideosWidgetRowView(context, null, 0, 0)

    /**
     * Null when widgetView is not a BlazeVideosWidgetRowView; in that case every override below
     * does nothing.
     */
    private val widget get() = widgetView as? BlazeVideosWidgetRowView

    /**
     * Does nothing when widget is null. Otherwise it builds the layout, then initialises the
     * widget with that layout, the player style, the data source and the per-item overrides.
     */
    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        val widget = widget ?: return
        // The preset string picks the starting layout and the layout map customises it; see
        // parseWidgetLayout.
        val layout = parseWidgetLayout(presetWidgetLayoutString, reactWidgetLayoutStyleMap)
        // The result is kept in nativeWidgetLayout as well as handed to the widget.
        nativeWidgetLayout = layout
        // widgetName joins a fixed prefix with this view's id, e.g. "Videos-Row: 42". A null from
        // the per-item overrides helper becomes an empty map. The caching level, read-status
        // ordering and delegate come from the base class's fields.
        widget.initWidget(
            layout = layout,
            playerStyle = reactWidgetPlayerStyleMap.extractVideosPlayerStyle(context),
            dataSource = dataSource,
            cachingLevel = cachingLevel,
            widgetName = "Videos-Row: $id",
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            widgetDelegate = widgetDelegate,
            perItemStyleOverrides = applyWidgetItemStyleOverrides(perItemStyleOverridesReadableMap, layout, context) ?: mapOf()
        )
        widget.updateWidgetLayout(layout)
    }

    /**
     * This and the following overrides forward straight to the native widget.
     */
    override fun reloadData(isSilentRefresh: Boolean) {
        widget?.reloadData(isSilentRefresh)
    }

    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) {
        widget?.updateDataSource(sourceType, isSilentRefresh)
    }

    override fun updateOverrideStyles(perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>, shouldUpdateUi: Boolean) {
        widget?.updateOverrideStyles(perItemStyleOverrides, shouldUpdateUi)
    }

    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    override fun play() {
        widget?.play()
    }

    private fun parseWidgetLayout(presetStyle: String?, reactWidgetLayout: ReadableMap?): BlazeWidgetLayout {
        // A null or unknown preset falls back to the horizontal-rectangles row;
        // applyWidgetLayoutCustomization then adjusts that layout with the React layout map.
        val layout = presetStyle?.asWidgetLayoutPreset() ?: BlazeWidgetLayout.Presets.VideosWidget.Row.horizontalRectangles
        return applyWidgetLayoutCustomization(reactWidgetLayout, layout, context)
    }
}
