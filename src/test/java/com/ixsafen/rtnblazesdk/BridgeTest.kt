/*
 * Drives the React Native bridge package through ReactHost with no JavaScript runtime. Modules and
 * view managers come from BlazeSdkPackage, views are mounted with props as React Native would
 * mount them, and each event, JS module call and promise outcome is read back from host.sent.
 * Tests that load content call initSdk first, which waits for the init promise to settle. The
 * companion starts the stub on port 18770 and publishes its URL in the blaze.baseUrl system
 * property until the class ends.
 */
package com.ixsafen.rtnblazesdk

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ViewManager
import com.ixsafen.blazesdk.StubServer
import com.ixsafen.blazesdk.descendants
import com.ixsafen.blazesdk.texts
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.utils.BlazeReactDataSource
import com.ixsafen.rtnblazesdk.utils.parsing.BlazeRTNJsonParsingError
import com.ixsafen.rtnblazesdk.utils.parsing.parseJson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val host = ReactHost(activity.application)
    private val blazePackage = BlazeSdkPackage()

    private fun initSdk() {
        // Picks the SDK module by its NAME among all the modules the package creates.
        val module = blazePackage.createNativeModules(host.context).first { it.name == BlazeSdkModule.NAME } as BlazeSdkModule
        module.init("test-key", "none", host.promise("init"))
        // Promise outcomes are recorded as "<label> <method> <args>", so any "init" line means the
        // promise has settled.
        StubServer.awaitMain { host.sent.any { it.startsWith("init") } }
    }

    @Test
    fun managerTakesPropsAndRunsCommandsThroughTheView() {
        initSdk()
        // The unchecked cast lets mount and receiveCommand accept a plain View.
        @Suppress("UNCHECKED_CAST")
        val manager = blazePackage.createViewManagers(host.context).first { it.name == "BlazeVideosGridView" } as ViewManager<View, *>
        // Tag 7 becomes the view id and appears in every event line. perItemStyleOverrides maps
        // JSON strings to JSON strings, and the "not json" entry sits beside a valid one; the
        // valid override must still apply.
        val view = host.mount(manager, activity, 7, mapOf(
            "dataSource" to JavaOnlyMap.of("type", "labels", "labels", "live"),
            "presetWidgetLayout" to "VideosWidget.Row.horizontalRectangles",
            "perItemStyleOverrides" to JavaOnlyMap.of("""{"key":"id","value":"v3"}""", """{"badge":{"text":"ON AIR"}}""", "not json", "{}"),
        ))
        StubServer.awaitMain { host.sent.any { "topDataLoadCompleted" in it } }
        assertEquals(listOf("ON AIR", "Live studio"), texts(view))
        // The command's arguments are the new source and false; after it the view shows the ids
        // source's items, and the wait needs a second completion event.
        manager.receiveCommand(view, "updateDataSource", JavaOnlyArray.of(JavaOnlyMap.of("type", "ids", "ids", listOf("v1", "v2")), false))
        StubServer.awaitMain { host.sent.count { "topDataLoadCompleted" in it } == 2 }
        assertEquals(listOf("Full match replay", "Press conference"), texts(view))
        // The first three non-JS lines: the init promise resolved with null, then view 7's start
        // and completion events. itemsCount reads back as 1.0 because ReadableMap numbers come out
        // of toHashMap as doubles.
        assertEquals(listOf("init resolve null", "view 7 topDataLoadStarted {sourceId=Videos-Grid: 7}",
            "view 7 topDataLoadCompleted {itemsCount=1.0, sourceId=Videos-Grid: 7}"), host.sent.filter { !it.startsWith("js") }.take(3))
    }

    @Test
    fun sdkModuleSendsTheGlobalEventsToJavaScript() {
        initSdk()
        val async = blazePackage.createNativeModules(host.context).first { it.name == "BlazeAsyncBridgeModule" }
            as com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
        // The first call has an empty label and a style JSON; the second has truncated JSON and no
        // style, and is expected to be rejected as a parsing error.
        async.playVideos("""{"type":"labels","labels":""}""", """{"titleTextColor":"#FF0000"}""", host.promise("play"))
        async.playVideos("""{"type":"labels",""", null, host.promise("bad"))
        // Waits only for the "play" outcome; the "bad" outcome is expected to be recorded by then.
        StubServer.awaitMain { host.sent.any { it.startsWith("play") } }
        // The entry-point error also reaches JavaScript as a global Blaze.onErrorThrown call, its
        // map printed with sorted keys.
        assertEquals("js Blaze.onErrorThrown {domain=ENTRY_POINT, message=labels must not be empty for ENTRYPOINT, reason=INVALID_DATA_SOURCE_TYPE_PROVIDED}",
            host.sent.first { it.startsWith("js") })
        assertTrue(host.sent.first { it.startsWith("play") }.startsWith("play reject INVALID_DATA_SOURCE_TYPE_PROVIDED"))
        assertTrue(host.sent.first { it.startsWith("bad") }.startsWith("bad reject JSON_PARSING_ERROR, Invalid JSON format"))
    }

    @Test
    fun parsingTellsWhatWentWrong() {
        // Returns the exception thrown by parsing, or null when parsing succeeds.
        fun error(json: String) = runCatching { json.parseJson<BlazeReactDataSource>() }.exceptionOrNull()
        assertTrue(error(" ") is BlazeRTNJsonParsingError.EmptyOrBlankJson)
        assertTrue(error("""{"type":""") is BlazeRTNJsonParsingError.InvalidJsonFormat)
        assertTrue(error("""{"maxItems":"many"}""") is BlazeRTNJsonParsingError.TypeMismatch)
        assertTrue(error("null") is BlazeRTNJsonParsingError.NullResult)
        // JavaScript numbers arrive as doubles; maxItems 5.0 becomes 5.
        assertEquals(5, """{"type":"ids","ids":["v1"],"maxItems":5.0}""".parseJson<BlazeReactDataSource>().toDataSource()!!.maxItems)
    }

    @Test
    fun layoutPropCustomizesThePresetAndAnInvalidColourKeepsTheStyles() {
        initSdk()
        @Suppress("UNCHECKED_CAST")
        val manager = blazePackage.createViewManagers(host.context).first { it.name == "BlazeVideosGridView" } as ViewManager<View, *>
        // Tag 8 with a widgetLayout of 3 columns instead of a preset name, plus an override whose
        // badge textColor cannot be parsed.
        val view = host.mount(manager, activity, 8, mapOf(
            "dataSource" to JavaOnlyMap.of("type", "labels", "labels", "live"),
            "widgetLayout" to JavaOnlyMap.of("columns", 3.0),
            "perItemStyleOverrides" to JavaOnlyMap.of("""{"key":"id","value":"v3"}""", """{"badge":{"textColor":"not a colour"}}"""),
        ))
        StubServer.awaitMain { host.sent.any { "topDataLoadCompleted" in it } }
        // The single GridLayout takes the 3 columns from the prop.
        assertEquals(3, descendants(view).filterIsInstance<GridLayout>().single().columnCount)
        val badge = BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles.widgetItemStyle.badge
        // The badge is compared with the twoColumnsHorizontalRectangles preset: its text finds the
        // badge, and its textColor must survive the invalid override.
        assertEquals(badge.textColor, descendants(view).filterIsInstance<TextView>().single { it.text == badge.text }.currentTextColor)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun start() {
            server = StubServer(18770)
            System.setProperty("blaze.baseUrl", server.baseUrl)
        }

        @AfterClass @JvmStatic fun stop() {
            System.clearProperty("blaze.baseUrl")
            server.stop()
        }
    }
}
