/*
 * Hosts a native Blaze widget inside a React Native component, creating the widget when this view
 * is attached to the window and removing it when detached. Each widget delegate callback is
 * forwarded to JavaScript as an event tagged with the surface id and this view's id. Subclasses
 * supply the concrete widget and its init, reload, data-source and style operations, and this
 * class turns command argument arrays and React maps into SDK types before calling them. The data
 * source must be stored before the widget's first draw, because initialization reads it at that
 * point. Style maps are converted to JSON, deserialized with the custom Gson into React-side
 * customization types, and merged onto the native layout's styles.
 */
package com.ixsafen.rtnblazesdk.base

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.OneShotPreDrawListener

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.BlazeSdkModuleRepo
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemCustomMapping
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemStyleOverrides
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetLayout
import com.ixsafen.rtnblazesdk.customization.mergedWith
import com.ixsafen.rtnblazesdk.events.WidgetCTAClickEvent
import com.ixsafen.rtnblazesdk.events.WidgetDataLoadCompletedEvent
import com.ixsafen.rtnblazesdk.events.WidgetDataLoadStartedEvent
import com.ixsafen.rtnblazesdk.events.WidgetHeightChangedEvent
import com.ixsafen.rtnblazesdk.events.WidgetItemClickedEvent
import com.ixsafen.rtnblazesdk.events.WidgetOnPlayerEventTriggered
import com.ixsafen.rtnblazesdk.events.WidgetOnTriggerPlayerBodyTextLinkEvent
import com.ixsafen.rtnblazesdk.events.WidgetPlayerDidAppearEvent
import com.ixsafen.rtnblazesdk.events.WidgetPlayerDismissedEvent
import com.ixsafen.rtnblazesdk.utils.extractCachingLevel
import com.ixsafen.rtnblazesdk.utils.extractDataSource
import com.ixsafen.rtnblazesdk.utils.getBooleanOrNull
import com.ixsafen.rtnblazesdk.utils.isNotEmpty
import com.ixsafen.rtnblazesdk.utils.parsing.createCustomGson
import com.ixsafen.rtnblazesdk.utils.parsing.toJsonString
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event

abstract class BaseWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactSizeFixingFrameLayout(context, attrs, defStyleAttr) {

    /**
     * The current child widget: null before the first attach and after each detach.
     */
    protected var widgetView: View? = null
    /**
     * Set by setDataSourceTypeFromMap or updateDataSourceFromArgs. If it is still null when the
     * child first draws, callInitWidget is skipped for that attachment.
     */
    private var dataSourceType: BlazeDataSourceType? = null
    var shouldOrderWidgetByReadStatus: Boolean = true
    var appOverridesCTAHandling: Boolean = false

    var presetWidgetLayoutString: String? = null
    /**
     * Per-item overrides from updateOverrideStylesFromArgs apply only while this is non-null.
     * Otherwise that command does nothing.
     */
    var nativeWidgetLayout: BlazeWidgetLayout? = null
    var reactWidgetLayoutStyleMap: ReadableMap? = null
    var perItemStyleOverridesReadableMap: ReadableMap? = null

    var reactWidgetPlayerStyleMap: ReadableMap? = null
    var reactCachingLevel: String? = null

    /**
     * Returns the resolved caching level for this widget.
     * Priority: per-widget override > SDK-level config > DEFAULT.
     */
    val cachingLevel: BlazeCachingLevel
        get() = reactCachingLevel?.extractCachingLevel()
            ?: BlazeSdkModuleRepo.cachingLevel
            ?: BlazeCachingLevel.DEFAULT

    /**
     * A null map clears the stored source, because the safe call yields null.
     */
    fun setDataSourceTypeFromMap(dataSourceMap: ReadableMap?) {
        dataSourceType = dataSourceMap?.extractDataSource()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new child is built on every attach. The matching removal on detach keeps repeated
        // attach and detach cycles from stacking several widgets.
        createWidgetAndAddToParent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeWidgetView()
    }

    /**
     * Sends each height reported by the parent frame layout to JavaScript, so the React side can
     * resize the component.
     */
    override fun onHeightChanged(height: Int) {
        dispatchEvent(WidgetHeightChangedEvent(UIManagerHelper.getSurfaceId(context), id, height))
    }

    /**
     * Every callback sends a React event carrying the current surface id and this view's id. The
     * player type is received but never included in the events.
     */
    protected val widgetDelegate: BlazeWidgetDelegate = object : BlazeWidgetDelegate {
        override fun onTriggerCustomActionButton(
            type: BlazePlayerType?,
            itemId: String?,
            params: BlazePlayerCustomActionButtonParams?
        ) {
            // Only the interface's default runs here, so no event reaches JavaScript for custom
            // action buttons.
            super.onTriggerCustomActionButton(type, itemId, params)
        }

        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) {
            dispatchEvent(WidgetDataLoadStartedEvent(UIManagerHelper.getSurfaceId(context), id, sourceId))
        }

        override fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<Unit>) {
            dispatchEvent(WidgetDataLoadCompletedEvent(UIManagerHelper.getSurfaceId(context), id, sourceId, itemsCount, result))
        }

        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) {
            dispatchEvent(WidgetPlayerDidAppearEvent(UIManagerHelper.getSurfaceId(context), id, sourceId))
        }

        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) {
            dispatchEvent(WidgetPlayerDismissedEvent(UIManagerHelper.getSurfaceId(context), id, sourceId))
        }

        override fun onTriggerCTA(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionType: BlazeCTAActionType,
            actionParam: String
        ): Boolean {
            dispatchEvent(WidgetCTAClickEvent(UIManagerHelper.getSurfaceId(context), id, sourceId, actionType, actionParam))
            // The event is always dispatched first. The same flag is then returned for every CTA,
            // whatever its action type or parameter.
            return appOverridesCTAHandling
        }

        override fun onTriggerPlayerBodyTextLink(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionParam: String
        ): BlazeLinkActionHandleType {
            dispatchEvent(
                WidgetOnTriggerPlayerBodyTextLinkEvent(UIManagerHelper.getSurfaceId(context), id, sourceId, actionParam)
            )
            // Every body-text link gets DEEPLINK, after JavaScript has been notified.
            return BlazeLinkActionHandleType.DEEPLINK
        }

        override fun onPlayerEventTriggered(
            playerType: BlazePlayerType,
            sourceId: String?,
            event: BlazePlayerEvent,
        ) {
            dispatchEvent(WidgetOnPlayerEventTriggered(UIManagerHelper.getSurfaceId(context), id, sourceId, event))
        }

        override fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String) {
            dispatchEvent(WidgetItemClickedEvent(UIManagerHelper.getSurfaceId(context), id, sourceId, itemId, itemTitle))
        }
    }

    /**
     * Both this view and the child fill their parents. Initialization is deferred to the child's
     * first pre-draw, so it runs once the child has been laid out. The one-shot listener removes
     * itself after firing, so init runs at most once per attach.
     */
    private fun createWidgetAndAddToParent() {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        val view = createNewWidgetView()
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(view)
        OneShotPreDrawListener.add(view) {
            // The data source is read when the draw happens, not at attach time. A source set
            // between attach and the first draw is therefore still used.
            dataSourceType?.let { callInitWidget(it) }
        }
        widgetView = view
    }

    private fun removeWidgetView() {
        // With no current child, this only clears the field.
        widgetView?.let { removeView(it) }
        widgetView = null
    }

    /**
     * Called on every attach. The returned view is added as a child and dropped again on detach,
     * so it should be a new instance each time.
     */
    abstract fun createNewWidgetView(): View

    abstract fun callInitWidget(dataSource: BlazeDataSourceType)
    abstract fun reloadData(isSilentRefresh: Boolean)
    abstract fun updateWidgetsUi()

    abstract fun updateOverrideStyles(perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>, shouldUpdateUi: Boolean)
    abstract fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean)

    /**
     * An empty array skips the reload entirely. Otherwise index 0 is the silent-refresh flag, and
     * a null result from getBooleanOrNull means false. For example, [true] reloads silently and []
     * does nothing.
     */
    fun getIsSilentRefreshAndReloadData(args: ReadableArray) {
        if (args.isNotEmpty()) {
            val isSilentRefresh = args.getBooleanOrNull(ARG_INDEX_IS_SILENT_REFRESH) ?: false
            reloadData(isSilentRefresh)
        }
    }

    /**
     * If index 0 yields no map, or the map yields no data source, nothing changes. Otherwise the
     * source is stored before the subclass is told, so a later re-attach initializes with it. For
     * example, [map, true] updates silently, and [map] updates with silent refresh off.
     */
    fun updateDataSourceFromArgs(args: ReadableArray) {
        args.getMap(ARG_INDEX_DATA_SOURCE_MAP)?.extractDataSource()?.let {
            dataSourceType = it
            val isSilentRefresh = args.getBooleanOrNull(ARG_INDEX_UPDATE_DATA_SOURCE_IS_SILENT_REFRESH) ?: false
            updateWidgetDataSource(it, isSilentRefresh)
        }
    }

    fun updateOverrideStylesFromArgs(args: ReadableArray) {
        if (args.isNotEmpty()) {
            val overrideStyleReadableMap = args.getMap(ARG_INDEX_OVERRIDE_STYLE_MAP)
            // A local copy lets the null check smart-cast the mutable property.
            val nativeWidgetLayout = nativeWidgetLayout
            if (nativeWidgetLayout != null) {
                val perItemStyleOverrides = applyWidgetItemStyleOverrides(overrideStyleReadableMap, nativeWidgetLayout, context)
                // This defaults to true, unlike the silent-refresh flags, which default to false.
                val shouldUpdateUi = args.getBooleanOrNull(ARG_INDEX_OVERRIDE_STYLE_SHOULD_UPDATE_UI) ?: true
                // A null style map at index 0 makes the helper return null, so no update is sent.
                perItemStyleOverrides?.let {
                    updateOverrideStyles(it, shouldUpdateUi)
                }
            }
        }
    }

    abstract fun play()

    fun onPropsUpdate(props: ReactStylesDiffMap) {

    }

    /**
     * If the context is not a ReactContext, or the dispatcher lookup throws, the event is dropped
     * silently. A null dispatcher also drops it.
     */
    protected fun dispatchEvent(e: Event<*>) {
        try {
            val reactContext = context as ReactContext
            val eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)
            eventDispatcher?.dispatchEvent(e)
        } catch (e: Exception) {
            // dispatch failures are ignored
        }
    }

    /**
     * Returns the layout untouched when the map is null. Otherwise the map is serialized to JSON
     * and parsed into BlazeReactWidgetLayout. If either step fails, the error is logged and
     * mergedWith still runs, receiving null.
     */
    protected fun applyWidgetLayoutCustomization(
        reactWidgetLayout: ReadableMap?,
        widgetLayout: BlazeWidgetLayout,
        context: Context,
    ): BlazeWidgetLayout {
        if (reactWidgetLayout == null) return widgetLayout
        var result: BlazeReactWidgetLayout? = null
        try {
            val json = reactWidgetLayout.toJsonString()
            try {
                result = createCustomGson().fromJson(json, BlazeReactWidgetLayout::class.java)
            } catch (e: Exception) {
                Log.e("GsonUtils", "fromJsonString: $e")
            }
        } catch (e: Exception) {
            Log.e("GsonUtils", "toDataClass: $e")
        }
        return widgetLayout.mergedWith(result, context)
    }

    protected fun applyWidgetItemStyleOverrides(
        reactPerItemStyleOverrides: ReadableMap?,
        widgetLayout: BlazeWidgetLayout,
        context: Context,
    ): Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? {
        // Returns null for a null map. That is different from an empty map, which produces an
        // empty result that callers still pass on.
        if (reactPerItemStyleOverrides == null) return null
        // Each entry key is itself a JSON string parsed into a mapping. Each value is parsed
        // directly when it is a String, and is serialized to JSON first otherwise. Errors are
        // logged and yield null rather than aborting the whole map.
        val map: Map<BlazeReactWidgetItemCustomMapping, BlazeReactWidgetItemStyleOverrides> = reactPerItemStyleOverrides.toHashMap().mapNotNull {
            val key: BlazeReactWidgetItemCustomMapping? = try {
                createCustomGson().fromJson(it.key, BlazeReactWidgetItemCustomMapping::class.java)
            } catch (e: Exception) {
                Log.e("GsonUtils", "fromJsonString: $e")
                null
            }
            val value: BlazeReactWidgetItemStyleOverrides? = it.value?.let { value ->
                try {
                    val str = if (value is String) value else value.toJsonString()
                    createCustomGson().fromJson(str, BlazeReactWidgetItemStyleOverrides::class.java)
                } catch (e: Exception) {
                    Log.e("GsonUtils", "Error deserializing object to type ${BlazeReactWidgetItemStyleOverrides::class.java}: $e")
                    null
                }
            }

            // Entries whose key or value failed to parse, or whose value was null, are dropped.
            // For example, three entries with one bad key give a two-entry map.
            if (key != null && value != null) key to value
            else null
        }.toMap()

        // The React-side mapping is rebuilt from its key and value fields. Each override starts
        // from deep copies of the layout's status indicator, image border and badge styles. With
        // two entries, each gets its own copies, so merging one item's style changes neither the
        // other item nor the shared layout.
        return map.mapKeys {
            BlazeWidgetItemCustomMapping(it.key.key, it.key.value)
        }.mapValues { (_, itemWidgetStyle: BlazeReactWidgetItemStyleOverrides) ->
            BlazeWidgetItemStyleOverrides(
                statusIndicatorStyle = widgetLayout.widgetItemStyle.statusIndicator.blazeDeepCopy(),
                imageContainerBorderStyle = widgetLayout.widgetItemStyle.image.border.blazeDeepCopy(),
                badgeStyle = widgetLayout.widgetItemStyle.badge.blazeDeepCopy(),
            ).mergedWith(itemWidgetStyle, context)
        }
    }

    /**
     * The indices are positions in command argument arrays. The data-source and override-style
     * commands both use positions 0 and 1 with different meanings, while reload reads only
     * position 0.
     */
    companion object {
        private const val ARG_INDEX_DATA_SOURCE_MAP = 0
        private const val ARG_INDEX_UPDATE_DATA_SOURCE_IS_SILENT_REFRESH = 1
        private const val ARG_INDEX_OVERRIDE_STYLE_MAP = 0
        private const val ARG_INDEX_OVERRIDE_STYLE_SHOULD_UPDATE_UI = 1
        private const val ARG_INDEX_IS_SILENT_REFRESH = 0
    }
}
