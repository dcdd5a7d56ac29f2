/*
 * Tests the full-screen videos entry point and the in-view videos container against a StubServer
 * on port 18767. play() calls BlazeSDK.playVideos with the recording delegate and waits for its
 * completion callback. The player screen the SDK starts is then built from the captured intent, so
 * its lifecycle runs under the test. The delegate logs appear, video events, dismiss and body-text
 * link taps in calls, and answers each link tap with linkHandling, which a test can switch
 * mid-run. @Before re-initialises the SDK for every test.
 */
package com.ixsafen.blazesdk.features.videos

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.StubServer
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.features.videos.container.BlazeVideosPlayerContainer
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorReason
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    /**
     * The application rather than an activity, so every activity the SDK starts is read back from
     * shadowOf(app).
     */
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    /**
     * What onTriggerPlayerBodyTextLink answers; it starts as BROWSER and
     * bodyTextLinkIsOpenedUnlessADelegateAnswersDeepLink switches it mid-test.
     */
    private var linkHandling = BlazeLinkActionHandleType.BROWSER
    private val delegate = object : BlazeWidgetDelegate {
        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) { calls += "appear $sourceId" }
        override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) { calls += "$event" }
        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) { calls += "dismiss" }
        // also logs the parameter and returns linkHandling unchanged, so the answer is whatever
        // the field holds at the moment of the tap.
        override fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String) =
            linkHandling.also { calls += "link $actionParam" }
    }

    @Before
    fun init() = init(server.baseUrl)

    /**
     * Takes the URL as a parameter so entryPointErrors can point the SDK at a second server.
     */
    private fun init(baseUrl: String) {
        var done = false
        BlazeSDK.init(app, "test-key", baseUrl = baseUrl) { done = true }
        StubServer.awaitMain { done }
    }

    private fun play(source: BlazeDataSourceType): BlazeResult<Unit> {
        var result: BlazeResult<Unit>? = null
        // Only the source and delegate are given; every other parameter keeps its default.
        BlazeSDK.playVideos(source, delegate = delegate) { result = it }
        StubServer.awaitMain { result != null }
        return result!!
    }

    @Test
    fun playVideosOpensThePlayerScreenOnTheFirstVideo() {
        assertEquals(BlazeResult.Success(Unit), play(BlazeDataSourceType.Labels("replays")))
        val intent = shadowOf(app).nextStartedActivity
        // setup() takes the player through create, start and resume, after which the title shows
        // the first video of the label.
        val controller = Robolectric.buildActivity(BlazePlayerActivity::class.java, intent).setup()
        assertEquals("Full match replay", controller.get().findViewById<TextView>(R.id.itemTitle)!!.text.toString())
        // Destroying the player produces "dismiss". The expected log is appear with the label as
        // sourceId, the start event for v1, then dismiss.
        controller.destroy()
        assertEquals(listOf("appear replays", "OnVideoStart(params=Params(videoId=v1))", "dismiss"), calls)
    }

    @Test
    fun bodyTextLinkIsOpenedUnlessADelegateAnswersDeepLink() {
        play(BlazeDataSourceType.Ids(listOf("v1")))
        val player = Robolectric.buildActivity(BlazePlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val body = player.get().findViewById<TextView>(R.id.itemBodyText)!!
        assertEquals("Every goal of the final. Match report", body.text.toString())
        // single() requires the body text to carry exactly one ClickableSpan.
        val link = (body.text as Spanned).getSpans(0, body.text.length, ClickableSpan::class.java).single()
        // With BROWSER the tap starts an activity whose data is the link URL.
        link.onClick(body)
        assertEquals("https://replay.example.org/final/report", shadowOf(app).nextStartedActivity.data.toString())
        // With DEEPLINK the same tap starts nothing, yet the delegate is still told about it, so
        // the link appears twice in calls.
        linkHandling = BlazeLinkActionHandleType.DEEPLINK
        link.onClick(body)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(2, calls.count { it == "link https://replay.example.org/final/report" })
    }

    @Test
    fun entryPointErrors() {
        // Casting a Success to Error throws, so any success fails the test here.
        fun reason(result: BlazeResult<Unit>) = (result as BlazeResult.Error).reason
        // An empty label, an empty id and maxItems = 0 are all rejected as invalid sources, while
        // an unknown label is a valid source that finds nothing.
        assertEquals(ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED, reason(play(BlazeDataSourceType.Labels(""))))
        assertEquals(ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED, reason(play(BlazeDataSourceType.Ids(listOf("")))))
        assertEquals(ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED, reason(play(BlazeDataSourceType.Ids(listOf("v1"), maxItems = 0))))
        assertEquals(ErrorReason.NO_ITEMS_FOUND, reason(play(BlazeDataSourceType.Labels("no-such-label"))))
        // A second server on port 18768 must be up while init runs and is stopped only afterwards,
        // so the content fetch that follows fails with FAILED_FETCHING_CONTENT. The next test's
        // @Before points the SDK back at the shared server.
        val down = StubServer(18768)
        init(down.baseUrl)
        down.stop()
        assertEquals(ErrorReason.FAILED_FETCHING_CONTENT, reason(play(BlazeDataSourceType.Ids(listOf("v3")))))
    }

    @Test
    fun containerPreparesThenPlaysInItsView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = FrameLayout(activity).also { activity.setContentView(it) }
        // The container gets the FrameLayout it plays in, its id, a label source, read-status
        // ordering and the recording delegate.
        val container = BlazeVideosPlayerContainer(view, "c1", BlazeDataSourceType.Labels("studio"),
            shouldOrderVideosByReadStatus = true, playerInContainerDelegate = delegate)
        val results = mutableListOf<BlazeResult<Unit>>()
        // Preparation must finish (first result) before the next two calls. Those are issued back
        // to back, and the wait then needs three results in total.
        container.prepareVideos { results += it }
        StubServer.awaitMain { results.size == 1 }
        container.prepareVideosAfterCompletion { results += it }
        container.startPlaying(activity, activity) { results += it }
        StubServer.awaitMain { results.size == 3 }
        assertEquals(List(3) { BlazeResult.Success(Unit) }, results)
        // The player is inserted as the first child of the container's own FrameLayout.
        assertTrue(view.getChildAt(0) is VideosPlayerView)
        // the server sends read v2 first; ordered by read status, unread v3 plays first
        assertEquals(listOf("appear studio", "OnVideoStart(params=Params(videoId=v3))"), calls)
    }

    @Test
    fun containerRefusesToPrepareASourceByIds() {
        // A source by ids, without an activity; the view is made on the application.
        val container = BlazeVideosPlayerContainer(FrameLayout(app), "c2", BlazeDataSourceType.Ids(listOf("v1")))
        var result: BlazeResult<Unit>? = null
        // No wait follows: the assertion requires the refusal to be delivered before prepareVideos
        // returns.
        container.prepareVideos { result = it }
        assertEquals(ErrorReason.ILLEGAL_PREPARE_ON_DATA_SOURCE_TYPE, (result as BlazeResult.Error).reason)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun start() { server = StubServer(18767) }

        @AfterClass @JvmStatic fun stop() = server.stop()
    }
}
