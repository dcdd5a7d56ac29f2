/*
 * Hosts the SDK's stories grid widget inside the shared React Native widget view and implements
 * the base class's hooks for it. callInitWidget pulls the preset name, layout map, per-item style
 * map and player style map from the base view and resolves one layout from them. That single
 * layout is stored on the base view, passed to the widget's initialisation, used to resolve
 * per-item overrides and then reapplied. Reload, data-source, style, UI and play calls are
 * forwarded to the inner widget only when it exists and is a grid.
 */
package com.ixsafen.rtnblazesdk.stories

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractStoriesPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeStoriesGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Recomputed on every access by casting the base class's widgetView; it is null when no inner
     * view exists or it is another widget type, and then each forwarding method below does
     * nothing.
     */
    private val widget get() = widgetView as? BlazeStoriesWidgetGridView

    /**
     * Builds the inner grid widget with no XML attributes and zero style resources; the returned
     * instance is what the widget getter later casts back.
     */
    override fun createNewWidgetView(): BlazeStoriesWidgetGridView {
        return BlazeStoriesWidgetGridView(context, null, 0, 0)
    }

    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Returns before reading any props when the inner widget is missing, so no layout is
        // resolved or stored on the base view.
        val widget = this.widget ?: return
        val widgetLayoutString = presetWidgetLayoutString
        val widgetLayoutMap = reactWidgetLayoutStyleMap
        val widgetStyles = perItemStyleOverridesReadableMap
        val playerStyleMap = reactWidgetPlayerStyleMap
        val baseWidgetLayout = parseWidgetLayout(widgetLayoutString, widgetLayoutMap)
        nativeWidgetLayout = baseWidgetLayout

        // A null result from applyWidgetItemStyleOverrides becomes an empty map, meaning no
        // per-item overrides; debugTag embeds this view's Android id.
        widget.initWidget(
            widgetLayout = baseWidgetLayout,
            playerStyle = playerStyleMap.extractStoriesPlayerStyle(context),
            dataSourceType = dataSource,
            cachingLevel = cachingLevel,
            debugTag = "Stories-Grid: ${id}",
            widgetDelegate = widgetDelegate,
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            itemsStyleOverrides = applyWidgetItemStyleOverrides(
                widgetStyles,
                baseWidgetLayout,
                context
            ) ?: emptyMap(),
        )
        // Reapplies the same resolved layout after initialisation through the widget's own layout
        // update call.
        widget.updateWidgetLayout(baseWidgetLayout)
    }

    override fun reloadData(isSilentRefresh: Boolean) {
        widget?.reloadData(isSilentRefresh)
    }

    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) {
        widget?.updateDataSource(sourceType, isSilentRefresh)
    }

    override fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean,
    ) {
        widget?.updateOverrideStyles(perItemStyleOverrides, shouldUpdateUi)
    }

    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    override fun play() {
        widget?.play()
    }

    /**
     * Uses the named preset when the string is non-null and asWidgetLayoutPreset maps it; a null
     * string or an unmapped name falls back to the two-column vertical-rectangles grid, and the
     * React layout map then customises that base.
     */
    private fun parseWidgetLayout(
        presetStyle: String?,
        reactWidgetLayout: ReadableMap?,
    ): BlazeWidgetLayout {
        val layout =
            presetStyle?.asWidgetLayoutPreset() ?: BlazeWidgetLayout.Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles
        return applyWidgetLayoutCustomization(reactWidgetLayout, layout, context)
    }
}
