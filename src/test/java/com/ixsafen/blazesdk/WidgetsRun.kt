/*
 * Drives every widget type in turn through one shared activity. run() first initialises the SDK
 * and waits for its callback. It then hands each widget to show(), which mounts the widget, runs
 * its initWidget call, waits for the delegate to report a finished load, prints the widget's texts
 * and clicks its first clickable item. The delegate and the loaded flag are shared by every show()
 * call, so widgets must be shown strictly one after another. Results are printed, never asserted.
 */
package com.ixsafen.blazesdk

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel.DEFAULT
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's widgets run (not part of `mvn test`), against the server at -Dblaze.baseUrl: shows
 * each of the six widgets for -Dblaze.label (default sports) in an activity, live items badged
 * "ON AIR" by an override, clicks each one's first item into the player, then a label with no items.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsRun {
    /**
     * setup() takes the activity through to resumed so it can accept content views; every widget
     * in turn replaces the previous one through setContentView.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Set only by onDataLoadComplete and cleared by show() before each widget; it is the sole
     * condition show() waits on, so a value left over from the previous widget would end the wait
     * at once.
     */
    private var loaded = false
    /**
     * Every callback only prints, except onDataLoadComplete, which also sets loaded whether the
     * result is a success or an error.
     */
    private val delegate = object : BlazeWidgetDelegate {
        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) = println("  delegate: load started $sourceId")
        override fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<Unit>) {
            println("  delegate: load complete $sourceId, $itemsCount items, $result")
            loaded = true
        }
        override fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String) = println("  delegate: clicked $itemId $itemTitle")
        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) = println("  delegate: player appeared $sourceId")
        override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) = println("  delegate: $event")
    }
    /**
     * A single override keyed on the custom mapping isLive = "true"; only the badge text is set,
     * while the status indicator and border use their default styles. The same map is passed to
     * all seven widgets.
     */
    private val onAir = mapOf(BlazeWidgetItemCustomMapping("isLive", "true") to BlazeWidgetItemStyleOverrides(
        BlazeWidgetItemStatusIndicatorStyle(), BlazeWidgetItemBorderStyle(), BlazeWidgetItemBadgeStyle(text = "ON AIR")))

    private fun show(name: String, widget: BlazeBaseWidgetView, init: () -> Unit) {
        println("$name:")
        // Cleared before the content is set and initWidget runs, so a completion raised by this
        // widget's init is the one that ends the wait.
        loaded = false
        activity.setContentView(widget)
        init()
        StubServer.awaitMain { loaded }
        // getChildAt(0) may be null, in which case null is printed as the class name.
        println("  shows ${widget.getChildAt(0)?.javaClass?.simpleName}: ${texts(widget)}")
        // Follows the chain of first children: each step takes child 0 of a ViewGroup, and the
        // sequence ends at a non-group or an empty group. It picks the first view with a click
        // listener; for widget > A > B > item where only item has a listener, item is chosen. With
        // no items nothing qualifies, first is null and no click happens.
        val first = generateSequence(widget.getChildAt(0)) { (it as? ViewGroup)?.getChildAt(0) }.firstOrNull { it.hasOnClickListeners() }
        if (first != null) {
            first.performClick()
            // The click only records the player's start on the application; the intent taken from
            // the shadow is built into a BlazePlayerActivity, set up and destroyed, so the
            // player's whole lifecycle runs and the delegate's player events print.
            Robolectric.buildActivity(BlazePlayerActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().destroy()
        }
    }

    @Test
    fun run() {
        // Stays null until the init callback fires; the wait below polls it.
        var initialized: BlazeResult<Unit>? = null
        BlazeSDK.init(activity, "demo-key") { initialized = it }
        StubServer.awaitMain { initialized != null }
        println("init: $initialized")
        // The label comes from the blaze.label system property and falls back to "sports".
        val source = BlazeDataSourceType.Labels(System.getProperty("blaze.label", "sports"))
        // Adapts each widget's four-argument constructor, given as a constructor reference, to the
        // shared activity with null attributes and zero for both ints.
        fun <W : BlazeBaseWidgetView> w(make: (android.content.Context, android.util.AttributeSet?, Int, Int) -> W) = make(activity, null, 0, 0)
        // initWidget takes the preset layout, player style, source, caching level, id string, a
        // boolean, the delegate and the overrides. Between widgets only the preset, the style, the
        // id and the boolean differ; the boolean is true only for the stories row and the moments
        // grid.
        w(::BlazeStoriesWidgetRowView).let { show("stories row", it) { it.initWidget(Presets.StoriesWidget.Row.circles, BlazeStoriesPlayerStyle(), source, DEFAULT, "stories-row", true, delegate, onAir) } }
        w(::BlazeStoriesWidgetGridView).let { show("stories grid", it) { it.initWidget(Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles, BlazeStoriesPlayerStyle(), source, DEFAULT, "stories-grid", false, delegate, onAir) } }
        w(::BlazeMomentsWidgetRowView).let { show("moments row", it) { it.initWidget(Presets.MomentsWidget.Row.verticalRectangles, BlazeMomentsPlayerStyle(), source, DEFAULT, "moments-row", false, delegate, onAir) } }
        w(::BlazeMomentsWidgetGridView).let { show("moments grid", it) { it.initWidget(Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles, BlazeMomentsPlayerStyle(), source, DEFAULT, "moments-grid", true, delegate, onAir) } }
        w(::BlazeVideosWidgetRowView).let { show("videos row", it) { it.initWidget(Presets.VideosWidget.Row.horizontalRectangles, BlazeVideosPlayerStyle(), source, DEFAULT, "videos-row", false, delegate, onAir) } }
        w(::BlazeVideosWidgetGridView).let { show("videos grid", it) { it.initWidget(Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles, BlazeVideosPlayerStyle(), source, DEFAULT, "videos-grid", false, delegate, onAir) } }
        // A label the server has no items for: the load still completes and sets loaded, but the
        // first-child walk finds nothing clickable, so no player is started.
        w(::BlazeVideosWidgetGridView).let { show("videos grid, no items", it) { it.initWidget(Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles, BlazeVideosPlayerStyle(), BlazeDataSourceType.Labels("no-such-label"), DEFAULT, "empty", false, delegate, onAir) } }
    }
}
