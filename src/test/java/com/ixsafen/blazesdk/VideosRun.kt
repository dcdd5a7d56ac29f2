/*
 * Drives the SDK end to end under Robolectric, printing each result rather than asserting it. Each
 * SDK call goes through await, which hands the call a completion callback and pumps the main
 * looper until that callback fires. The run goes through init, playing by label, the started
 * player activity, a container in a host activity, and then calls that should be refused; the
 * global delegate prints every player callback along the way.
 */
package com.ixsafen.blazesdk

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeGlobalDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.features.videos.container.BlazeVideosPlayerContainer
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The README's videos run (not part of `mvn test`), against the server at -Dblaze.baseUrl: plays
 * videos for a label and shows the player screen (tapping a body-text link), starts a container in
 * an activity, then the entry point's refusals (invalid source, no items, server down at
 * -Dblaze.downUrl).
 */
@RunWith(RobolectricTestRunner::class)
class VideosRun {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Fails with awaitMain's "timed out" error after 200 rounds of 50 ms (about ten seconds) if
     * the callback never fires; otherwise result is set, so the !! below does not meet null.
     */
    private fun await(start: ((BlazeResult<Unit>) -> Unit) -> Unit): BlazeResult<Unit> {
        var result: BlazeResult<Unit>? = null
        start { result = it }
        StubServer.awaitMain { result != null }
        return result!!
    }

    @Test
    fun run() {
        BlazeSDK.globalDelegate = object : BlazeGlobalDelegate {
            override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) = println("  delegate: appear $playerType $sourceId")
            override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) = println("  delegate: $event")
            // Returns BROWSER as the handling for body-text links; after each link tap the run
            // prints whatever activity the SDK starts.
            override fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String) =
                BlazeLinkActionHandleType.BROWSER.also { println("  delegate: body-text link $actionParam -> $it") }
            override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) = println("  delegate: dismiss $playerType")
            override fun onErrorThrown(error: BlazeResult.Error) = println("  delegate: error ${error.reason}")
        }
        println("init: " + await { BlazeSDK.init(app, "demo-key", completion = it) })
        val label = System.getProperty("blaze.label", "replays")
        println("play label $label: " + await { BlazeSDK.playVideos(BlazeDataSourceType.Labels(label), completion = it) })
        // The player is built from the intent that playVideos started, taken from the shadow app,
        // and setup takes it through create, start and resume.
        val player = Robolectric.buildActivity(BlazePlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Two rounds: print the screen, tap its body-text links, then click the player container's
        // first child, so the second round shows the screen after that click.
        repeat(2) {
            println("  player shows: ${player.get().findViewById<TextView>(R.id.itemTitle)?.text}, CTA: ${player.get().findViewById<TextView>(R.id.ctaButton)?.text}")
            val body = player.get().findViewById<TextView>(R.id.itemBodyText)!!
            (body.text as Spanned).takeIf { body.visibility == View.VISIBLE }?.let { text ->
                println("  body text: $text")
                // Each ClickableSpan is fired directly, as a tap on the link would fire it.
                text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(body) }
                // nextStartedActivity consumes one started intent and prints null when none was
                // started.
                println("  SDK opened: ${shadowOf(app).nextStartedActivity?.data}")
            }
            player.get().findViewById<FrameLayout>(R.id.playerContainer)?.getChildAt(0)?.performClick()
        }
        player.destroy()

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = FrameLayout(host).also { host.setContentView(it) }
        val container = BlazeVideosPlayerContainer(view, "run", BlazeDataSourceType.Labels("sports"), shouldOrderVideosByReadStatus = true)
        // The container is prepared, then started in the host, and the item title is read back
        // from the host's FrameLayout.
        println("container prepare: " + await { container.prepareVideos(it) })
        println("container start: " + await { container.startPlaying(host, host, it) })
        println("  container view shows: ${view.findViewById<TextView>(R.id.itemTitle)?.text}")

        // An empty id list, an unknown label and an unreachable server each print the result the
        // SDK reports for that refusal.
        println("invalid source: " + await { BlazeSDK.playVideos(BlazeDataSourceType.Ids(emptyList()), completion = it) })
        println("no items: " + await { BlazeSDK.playVideos(BlazeDataSourceType.Labels("no-such-label"), completion = it) })
        println("init against a server that is down: " + await { BlazeSDK.init(app, "demo-key", baseUrl = System.getProperty("blaze.downUrl", "http://localhost:1"), completion = it) })
        // Runs any tasks still queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper()
    }
}
