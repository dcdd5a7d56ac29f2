/*
 * Hosts the SDK's stories row widget inside the shared React Native widget view, mirroring the
 * grid variant except for the widget type, debug tag prefix and default preset. The base view's
 * props give a preset name, layout overrides, per-item styles and player style, which
 * callInitWidget merges into one layout before initialising the row. Every other hook simply
 * forwards to the inner row widget when one is present.
 */
package com.ixsafen.rtnblazesdk.stories

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractStoriesPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeStoriesRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Cast on each read, so a missing inner view or one of another type yields null and makes
     * every forwarding call below a no-op.
     */
    private val widget get() = widgetView as? BlazeStoriesWidgetRowView

    /**
     * Row widget created without XML attributes or style resources; the base view keeps it as
     * widgetView.
     */
    override fun createNewWidgetView(): BlazeStoriesWidgetRowView =
        BlazeStoriesWidgetRowView(context, null, 0, 0)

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

    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Leaves before touching any props if there is no row widget to initialise.
        val widget = this.widget ?: return
        val widgetLayoutString = presetWidgetLayoutString
        val widgetLayoutMap = reactWidgetLayoutStyleMap
        val widgetStyles = perItemStyleOverridesReadableMap
        val playerStyleMap = reactWidgetPlayerStyleMap
        val baseWidgetLayout = parseWidgetLayout(widgetLayoutString, widgetLayoutMap)
        // The layout handed to the base view here is the same instance given to initWidget, to
        // per-item override resolution and to the final updateWidgetLayout.
        nativeWidgetLayout = baseWidgetLayout

        // Per-item overrides resolve against the final layout; a null result is replaced by an
        // empty map, and the debug tag carries the view id.
        widget.initWidget(
            widgetLayout = baseWidgetLayout,
            playerStyle = playerStyleMap.extractStoriesPlayerStyle(context),
            dataSourceType = dataSource,
            cachingLevel = cachingLevel,
            debugTag = "Stories-Row: ${id}",
            widgetDelegate = widgetDelegate,
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            itemsStyleOverrides = applyWidgetItemStyleOverrides(
                widgetStyles,
                baseWidgetLayout,
                context
            ) ?: emptyMap(),
        )
        widget.updateWidgetLayout(baseWidgetLayout)
    }

    private fun parseWidgetLayout(
        presetStyle: String?,
        reactWidgetLayout: ReadableMap?,
    ): BlazeWidgetLayout {
        // Without a usable preset name, either null or not mapped by asWidgetLayoutPreset, the row
        // starts from the circles preset before React layout customisation is applied.
        val layout =
            presetStyle?.asWidgetLayoutPreset() ?: BlazeWidgetLayout.Presets.StoriesWidget.Row.circles
        return applyWidgetLayoutCustomization(reactWidgetLayout, layout, context)
    }
}
