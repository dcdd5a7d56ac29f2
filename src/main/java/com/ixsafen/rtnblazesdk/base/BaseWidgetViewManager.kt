/*
 * What the six widget view managers share: BaseWidgetView's props, its commands (reloadData,
 * updateDataSource, updateOverrideStyles, play, updateWidgetsUi) and its events.
 */
package com.ixsafen.rtnblazesdk.base

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.ixsafen.rtnblazesdk.events.WidgetEvent

/**
 * Each prop setter only stores the JS value on the view and leaves applying it to BaseWidgetView.
 * receiveCommand routes a command id and its arguments to one view method. The event constants
 * register every WidgetEvent name so JS can attach handlers.
 */
abstract class BaseWidgetViewManager<V : BaseWidgetView> : SimpleViewManager<V>() {
    /**
     * The map is handed to the view as is, null included, for it to turn into a data source.
     */
    @ReactProp(name = "dataSource")
    fun setDataSource(view: V, value: ReadableMap?) = view.setDataSourceTypeFromMap(value)

    @ReactProp(name = "presetWidgetLayout")
    fun setPresetWidgetLayout(view: V, value: String?) {
        view.presetWidgetLayoutString = value
    }

    @ReactProp(name = "widgetLayout")
    fun setWidgetLayout(view: V, value: ReadableMap?) {
        view.reactWidgetLayoutStyleMap = value
    }

    @ReactProp(name = "perItemStyleOverrides")
    fun setPerItemStyleOverrides(view: V, value: ReadableMap?) {
        view.perItemStyleOverridesReadableMap = value
    }

    @ReactProp(name = "playerStyle")
    fun setPlayerStyle(view: V, value: ReadableMap?) {
        view.reactWidgetPlayerStyleMap = value
    }

    @ReactProp(name = "cachingLevel")
    fun setCachingLevel(view: V, value: String?) {
        view.reactCachingLevel = value
    }

    /**
     * React passes true when JavaScript omits or unsets this prop, so ordering by read status is
     * on unless turned off.
     */
    @ReactProp(name = "shouldOrderWidgetByReadStatus", defaultBoolean = true)
    fun setShouldOrderWidgetByReadStatus(view: V, value: Boolean) {
        view.shouldOrderWidgetByReadStatus = value
    }

    /**
     * With no defaultBoolean given, an omitted prop arrives as false.
     */
    @ReactProp(name = "appOverridesCTAHandling")
    fun setAppOverridesCTAHandling(view: V, value: Boolean) {
        view.appOverridesCTAHandling = value
    }

    @ReactProp(name = "isEmbeddedInScrollView")
    fun setIsEmbeddedInScrollView(view: V, value: Boolean) {
        view.isEmbeddedInScrollView = value
    }

    override fun receiveCommand(view: V, commandId: String, args: ReadableArray?) {
        // Null arguments become an empty array, so the view methods always get a non-null array.
        val arguments = args ?: JavaOnlyArray()
        // An unknown command id matches no branch and is ignored.
        when (commandId) {
            "reloadData" -> view.getIsSilentRefreshAndReloadData(arguments)
            "updateDataSource" -> view.updateDataSourceFromArgs(arguments)
            "updateOverrideStyles" -> view.updateOverrideStylesFromArgs(arguments)
            "play" -> view.play()
            "updateWidgetsUi" -> view.updateWidgetsUi()
        }
    }

    /**
     * Each native name maps to its JS prop name by dropping a leading "top" and adding "on", so
     * topFoo registers as onFoo.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        WidgetEvent.NAMES.associateWith { mapOf("registrationName" to "on" + it.removePrefix("top")) }
}
