/*
 * Hosts the Blaze SDK videos grid widget inside a React Native view. BaseWidgetView creates the
 * native widget through createNewWidgetView and holds the props supplied from React, such as the
 * preset layout string, the layout and player style maps, the per-item overrides, the caching
 * level and the delegate. callInitWidget turns those props into SDK objects and initializes the
 * grid with them. The other overrides pass reload, data source, style, UI refresh and play calls
 * straight to the wrapped widget.
 */
package com.ixsafen.rtnblazesdk.videos

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeVideosGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    override fun createNewWidgetView(): BlazeVideosWidgetGridView {
        return BlazeVideosWidgetGridView(context, null, 0, 0)
    }

    /**
     * The safe cast yields null when widgetView is unset or is not a grid, so every forwarding
     * method below then does nothing.
     */
    private val widget get() = (widgetView as? BlazeVideosWidgetGridView)

    /**
     * Called to initialize the widget with the provided data source.
     */
    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Without a grid widget, initialization is skipped entirely.
        val widget = widget ?: return

        // Parse layout and apply customizations
        val layout = parseWidgetLayout(this.presetWidgetLayoutString, this.reactWidgetLayoutStyleMap)
        // The same parsed layout is given to the base view, the item overrides, initWidget and
        // updateWidgetLayout, so all of them work from one layout.
        this.nativeWidgetLayout = layout

        // This may return null, and in that case an empty map is passed to initWidget.
        val overrides = applyWidgetItemStyleOverrides(this.perItemStyleOverridesReadableMap, layout, context)

        // Extract player style
        val playerStyle = this.reactWidgetPlayerStyleMap.extractVideosPlayerStyle(context)

        // Initialize widget with parsed parameters
        widget.initWidget(
            layout = layout,
            playerStyle = playerStyle,
            dataSource = dataSource,
            cachingLevel = cachingLevel,
            widgetName = "Videos-Grid: ${this.id}",
            shouldOrderWidgetByReadStatus = this.shouldOrderWidgetByReadStatus,
            widgetDelegate = widgetDelegate,
            perItemStyleOverrides = overrides ?: mapOf()
        )

        widget.updateWidgetLayout(layout)
    }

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

    private fun parseWidgetLayout(
        presetStyle: String?,
        reactWidgetLayout: ReadableMap?
    ): BlazeWidgetLayout {
        // A preset string that maps to a known preset wins. A null or unrecognized string falls
        // back to the two-column horizontal rectangles grid.
        val layout: BlazeWidgetLayout =
            (presetStyle?.asWidgetLayoutPreset()) ?: BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles

        // Customizations from the React layout map are applied on top of the chosen base layout.
        return applyWidgetLayoutCustomization(reactWidgetLayout, layout, context)
    }
}
