/*
 * Connects a moments grid widget from the Blaze SDK to the base widget view used by the React
 * Native layer. createNewWidgetView supplies the grid widget. The other overrides forward to it
 * through the widget property and do nothing when the held view is missing or is not a grid
 * widget. callInitWidget builds a layout from the inherited preset string and React layout map,
 * stores it in nativeWidgetLayout, and derives per-item overrides and player style from the
 * inherited React maps. It then initialises the widget and applies the layout once more.
 */
package com.ixsafen.rtnblazesdk.moments

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractMomentsPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeMomentsGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Recomputed on every access from the inherited widgetView. The safe cast gives null when
     * there is no view or it has another type, so every caller uses a null-safe call.
     */
    private val widget: BlazeMomentsWidgetGridView?
        get() = widgetView as? BlazeMomentsWidgetGridView

    /**
     * Creates a new instance of [BlazeMomentsWidgetGridView].
     * @return A new instance of [BlazeMomentsWidgetGridView].
     */
    override fun createNewWidgetView() =
        BlazeMomentsWidgetGridView(context, null, 0, 0)

    /**
     * Reloads data for the moments grid widget.
     *
     * This method reloads the data of the currently displayed moments grid widget.
     * @param isSilentRefresh Whether to perform a silent refresh.
     */
    override fun reloadData(isSilentRefresh: Boolean) {
        // Like the other forwarding overrides, this is a no-op when widget is null.
        widget?.reloadData(isSilentRefresh)
    }

    /**
     * Updates the data source for the moments grid widget.
     *
     * This method updates the data source for the currently displayed moments grid widget.
     * @param sourceType The new data source to update the widget with.
     * @param isSilentRefresh Whether to perform a silent refresh.
     */
    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) {
        widget?.updateDataSource(sourceType, isSilentRefresh)
    }

    /**
     * Updates the style overrides for items in the moments grid widget.
     *
     * This method updates the style overrides for specific items in the currently displayed moments grid widget.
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
     * Updates the UI of the moments grid widget.
     *
     * This method updates the user interface of the currently displayed moments grid widget.
     */
    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    /**
     * Plays the moments from the grid widget.
     *
     * This method plays the moments from the currently displayed moments grid widget.
     */
    override fun play() {
        widget?.play()
    }

    /**
     * Initializes the moments grid widget with the specified data source.
     *
     * This method initializes the currently displayed moments grid widget with the provided data source.
     * @param dataSource The data source to initialize the widget with.
     */
    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Returns before any parsing, so nativeWidgetLayout keeps its previous value when no grid
        // widget is held.
        val widget = widget ?: return

        val nativeWidgetLayoutPresetStyleString = presetWidgetLayoutString
        val reactWidgetLayoutStyleMapObject = reactWidgetLayoutStyleMap

        // The preset string chooses the base layout, and the React map customises it (see
        // parseWidgetLayout).
        val nativeWidgetLayout =
            parseWidgetLayout(nativeWidgetLayoutPresetStyleString, reactWidgetLayoutStyleMapObject)
        // Stored on the inherited property before the item overrides are derived from the same
        // layout object.
        this.nativeWidgetLayout = nativeWidgetLayout

        // The result may be null; the initWidget call below substitutes an empty map in that case.
        val perItemStyleOverrides =
            applyWidgetItemStyleOverrides(perItemStyleOverridesReadableMap, nativeWidgetLayout, context)
        // Player style comes from the inherited React player style map, using this view's context.
        val playerStyle = reactWidgetPlayerStyleMap.extractMomentsPlayerStyle(context)
        // Includes the view id, so a view with id 42 is named "Moments-Grid: 42".
        val widgetName = "Moments-Grid: $id"

        // cachingLevel, shouldOrderWidgetByReadStatus and widgetDelegate are passed with whatever
        // values the inherited state holds at this moment.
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

        // Applies the same layout object again right after initialisation.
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
        // A null preset, or one for which asWidgetLayoutPreset returns null, falls back to the
        // two-column vertical rectangles grid preset.
        val widgetLayout = presetStyle?.asWidgetLayoutPreset()
            ?: BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles

        // Customisation from the React map is applied on top of whichever base layout was chosen
        // above.
        return applyWidgetLayoutCustomization(reactWidgetLayout, widgetLayout, context)
    }
}
