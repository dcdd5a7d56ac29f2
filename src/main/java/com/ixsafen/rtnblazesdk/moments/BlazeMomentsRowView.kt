/*
 * Connects a moments row widget from the Blaze SDK to the base widget view used by the React
 * Native layer. It follows the same pattern as the grid view, but with a row widget and a row
 * default layout. createNewWidgetView supplies the row widget. Reload, data source, style
 * override, UI update and play calls are forwarded to it, and each does nothing if the held view
 * is not a row widget. callInitWidget resolves the layout, stores it in nativeWidgetLayout,
 * derives item overrides and player style, then initialises the widget and applies the layout
 * again.
 */
package com.ixsafen.rtnblazesdk.moments

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractMomentsPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeMomentsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Evaluated on every read from the inherited widgetView. The safe cast returns null for a
     * missing view or one of another type, so every method here guards with a null-safe call.
     */
    private val widget: BlazeMomentsWidgetRowView?
        get() = widgetView as? BlazeMomentsWidgetRowView

    /**
     * Creates a new instance of [BlazeMomentsWidgetRowView].
     * @return A new instance of [BlazeMomentsWidgetRowView].
     */
    override fun createNewWidgetView() =
        BlazeMomentsWidgetRowView(context, null, 0, 0)

    /**
     * Reloads data for the moments row widget.
     *
     * This method reloads the data of the currently displayed moments row widget.
     * @param isSilentRefresh Whether to perform a silent refresh.
     */
    override fun reloadData(isSilentRefresh: Boolean) {
        // Silently skipped when widget is null, as in each forwarding override below.
        widget?.reloadData(isSilentRefresh)
    }

    /**
     * Updates the data source for the moments row widget.
     *
     * This method updates the data source for the currently displayed moments row widget.
     * @param sourceType The new data source to update the widget with.
     * @param isSilentRefresh Whether to perform a silent refresh.
     */
    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) {
        widget?.updateDataSource(sourceType, isSilentRefresh)
    }

    /**
     * Updates the override styles for the moments row widget.
     *
     * This method updates the override styles for the currently displayed moments row widget.
     * @param perItemStyleOverrides A map containing style overrides for individual items in the widget.
     * @param shouldUpdateUi Whether the UI should be updated immediately after applying style overrides.
     */
    override fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean
    ) {
        widget?.updateOverrideStyles(perItemStyleOverrides, shouldUpdateUi)
    }

    /**
     * Updates the UI of the moments row widget.
     *
     * This method updates the user interface of the currently displayed moments row widget.
     */
    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    /**
     * Plays the moments of the row widget.
     *
     * This method plays the moments of the currently displayed moments row widget.
     */
    override fun play() {
        widget?.play()
    }

    /**
     * Initializes the moments row widget with the specified data source.
     *
     * This method initializes the currently displayed moments row widget with the provided data source.
     * @param dataSource The data source to initialize the widget with.
     */
    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Exits before parsing anything, so nativeWidgetLayout is not overwritten when no row
        // widget is held.
        val widget = widget ?: return

        val nativeWidgetLayoutPresetStyleString = presetWidgetLayoutString
        val reactWidgetLayoutStyleMapObject = reactWidgetLayoutStyleMap

        // The base preset comes from the string, and the React layout map refines it through
        // parseWidgetLayout.
        val nativeWidgetLayout =
            parseWidgetLayout(nativeWidgetLayoutPresetStyleString, reactWidgetLayoutStyleMapObject)
        // Saved on the inherited property before the per-item overrides are built from this same
        // layout.
        this.nativeWidgetLayout = nativeWidgetLayout

        // May produce null; initWidget below receives an empty map instead.
        val perItemStyleOverrides =
            applyWidgetItemStyleOverrides(perItemStyleOverridesReadableMap, nativeWidgetLayout, context)
        // Built from the inherited React player style map with this view's context.
        val playerStyle = reactWidgetPlayerStyleMap.extractMomentsPlayerStyle(context)
        // The view id is appended, so id 7 yields the name "Moments-Row: 7".
        val widgetName = "Moments-Row: $id"

        // cachingLevel, shouldOrderWidgetByReadStatus and widgetDelegate are read from the
        // inherited state at the time of this call.
        widget.initWidget(
            widgetLayout = nativeWidgetLayout,
            playerStyle = playerStyle,
            dataSourceType = dataSource,
            cachingLevel = cachingLevel,
            widgetName = widgetName,
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            delegate = widgetDelegate,
            perItemStyleOverrides = perItemStyleOverrides ?: mapOf()
        )

        // Re-applies the same layout object immediately after initialisation.
        widget.updateWidgetLayout(nativeWidgetLayout)
    }

///////////////////////////////////////////////////////////////////////////
////////////////////////// WidgetLayout Utils /////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /**
     * Parses the widget layout from the provided presetStyle string and React widget layout.
     * If the presetStyle is available, it parses the corresponding widget layout preset.
     * If the presetStyle is not available, it defaults to a predefined widget layout.
     * Then, it applies any custom widget layout specified in the React widget layout.
     *
     * @param presetStyle The preset style string used to determine the initial widget layout.
     * @param reactWidgetLayout The React widget layout containing custom layout configurations.
     * @return The parsed BlazeWidgetLayout based on the presetStyle and custom layout configurations.
     */
    private fun parseWidgetLayout(presetStyle: String?, reactWidgetLayout: ReadableMap?): BlazeWidgetLayout {
        // If the preset string is null or asWidgetLayoutPreset gives null, the row vertical
        // rectangles preset is used instead.
        val widgetLayout = presetStyle?.asWidgetLayoutPreset()
            ?: BlazeWidgetLayout.Presets.MomentsWidget.Row.verticalRectangles

        // React map customisation is layered onto the chosen base layout, using this view's
        // context.
        return applyWidgetLayoutCustomization(reactWidgetLayout, widgetLayout, context)
    }
}
