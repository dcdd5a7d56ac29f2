/*
 * Checks the widget views against a StubServer on port 18769, started once for the whole class.
 * Before every test the SDK is re-initialised against it, since BlazeSDK is shared. Each test
 * mounts one widget in its own activity through show(), which runs initWidget and waits for the
 * delegate's load-complete entry. The test then asserts on the visible texts, the ordered delegate
 * log in calls and any activity the widget started. JUnit builds a new instance for each test, so
 * calls starts empty every time.
 */
package com.ixsafen.blazesdk.features.shared

import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.app.AppCompatActivity
import com.ixsafen.blazesdk.StubServer
import com.ixsafen.blazesdk.texts
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoriesPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBorderStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout.Presets
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * An ordered log holding "started", "complete <count> <ok or error reason>" and "clicked
     * <itemId>", compared whole in the assertions.
     */
    private val calls = mutableListOf<String>()
    private val delegate = object : BlazeWidgetDelegate {
        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) { calls += "started" }
        override fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<Unit>) {
            // Any result that is not a BlazeResult.Error is logged as "ok".
            calls += "complete $itemsCount " + if (result is BlazeResult.Error) result.reason else "ok"
        }
        override fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String) { calls += "clicked $itemId" }
    }

    @Before
    fun init() {
        var done = false
        // baseUrl points the SDK at the stub. The callback's result is ignored; only its arrival
        // is awaited.
        BlazeSDK.init(activity, "test-key", baseUrl = server.baseUrl) { done = true }
        StubServer.awaitMain { done }
    }

    /**
     * The widget is made the activity's content before init runs. The wait ends on any "complete"
     * entry, success or failure, so tests of failed loads return too. The widget is returned as
     * its own type W, so tests can call members such as play().
     */
    private fun <W : BlazeBaseWidgetView> show(widget: W, init: W.() -> Unit): W {
        activity.setContentView(widget)
        widget.init()
        StubServer.awaitMain { calls.any { it.startsWith("complete") } }
        return widget
    }

    @Test
    fun storiesRowShowsItemsAndOpensTheClickedOne() {
        val widget = show(BlazeStoriesWidgetRowView(activity, null, 0, 0)) {
            initWidget(Presets.StoriesWidget.Row.circles, BlazeStoriesPlayerStyle(), BlazeDataSourceType.Labels("sports"),
                BlazeCachingLevel.DEFAULT, "stories", false, delegate, emptyMap())
        }
        // The row widget's first child is a HorizontalScrollView, and its first child is the row
        // of items clicked below.
        assertTrue(widget.getChildAt(0) is HorizontalScrollView)
        // Four texts for the three items the delegate reports (complete 3). "LIVE" comes first
        // because descendants lists parents before children, in child order.
        assertEquals(listOf("LIVE", "Match day build-up", "Training camp", "Fan zone"), texts(widget))
        val row = (widget.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        // Clicking the item at index 1 is logged as "clicked s2".
        row.getChildAt(1).performClick()
        assertEquals(listOf("started", "complete 3 ok", "clicked s2"), calls)
        // nextStartedActivity removes the recorded intent from the shadow application, so each
        // started intent can be read only once.
        assertEquals(BlazePlayerActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun momentsGridPutsUnreadItemsFirst() {
        val widget = show(BlazeMomentsWidgetGridView(activity, null, 0, 0)) {
            // This test uses caching level NONE and passes true for the boolean that the other
            // tests here leave false; the texts must come out in the order below.
            initWidget(Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles, BlazeMomentsPlayerStyle(), BlazeDataSourceType.Labels("sports"),
                BlazeCachingLevel.NONE, "moments", true, delegate, emptyMap())
        }
        assertTrue(widget.getChildAt(0) is GridLayout)
        assertEquals(listOf("Last-second goal", "Coach interview", "Save of the week"), texts(widget))
    }

    @Test
    fun videosGridAppliesTheMatchingOverrideAndPlaysTheFirstItem() {
        // Builds overrides that differ only in badge text, so the visible badge shows which
        // mapping matched.
        fun badge(text: String) = BlazeWidgetItemStyleOverrides(BlazeWidgetItemStatusIndicatorStyle(), BlazeWidgetItemBorderStyle(), BlazeWidgetItemBadgeStyle(text = text))
        val widget = show(BlazeVideosWidgetGridView(activity, null, 0, 0)) {
            initWidget(Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles, BlazeVideosPlayerStyle(), BlazeDataSourceType.Labels("live"),
                BlazeCachingLevel.DEFAULT, "videos", false, delegate,
                mapOf(BlazeWidgetItemCustomMapping("id", "v9") to badge("NOT ME"), BlazeWidgetItemCustomMapping("isLive", "true") to badge("ON AIR")))
        }
        assertEquals(listOf("ON AIR", "Live studio"), texts(widget))
        // play() is called directly with no click; the test expects it to start an activity on the
        // application.
        widget.play()
        assertTrue(shadowOf(activity.application).nextStartedActivity != null)
    }

    @Test
    fun failedLoadIsReportedWithNoItems() {
        val widget = show(BlazeVideosWidgetGridView(activity, null, 0, 0)) {
            // A videos grid view given a Row preset and a blank label. The load is still reported,
            // as 0 items with reason FAILED_FETCHING_CONTENT, and nothing is rendered.
            initWidget(Presets.VideosWidget.Row.horizontalRectangles, BlazeVideosPlayerStyle(), BlazeDataSourceType.Labels(" "),
                BlazeCachingLevel.DEFAULT, "videos", false, delegate, emptyMap())
        }
        assertEquals(listOf("started", "complete 0 FAILED_FETCHING_CONTENT"), calls)
        assertEquals(emptyList<String>(), texts(widget))
    }

    companion object {
        /**
         * Each test class uses its own fixed port (18766, 18767, 18769, 18770), plus 18768 for the
         * stopped server in VideosTest.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun start() { server = StubServer(18769) }

        @AfterClass @JvmStatic fun stop() = server.stop()
    }
}
