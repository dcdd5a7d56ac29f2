/*
 * One Robolectric test drives the Blaze package the way a React Native host would, with ReactHost
 * supplying the context, the promises and the host.sent list of strings the bridge sent. Each step
 * is followed by StubServer.awaitMain with a condition over host.sent, so the next step runs after
 * the matching promise or event string has been recorded. For each view, the size of host.sent is
 * captured before mounting, so that view's checks count only its own messages.
 */
package com.ixsafen.rtnblazesdk

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ViewManager
import com.ixsafen.blazesdk.StubServer
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's host example (not part of `mvn test`): does React Native's part and no more against
 * the server at -Dblaze.baseUrl. It builds BlazeSdkPackage, inits the SDK through BlazeSdkModule,
 * mounts each of the six widget views through its manager with props, runs commands (after play it
 * starts the player the widget asked for, taps its CTA and body-text link and dismisses it), plays videos
 * through BlazeAsyncBridgeModule and prints every event and promise the bridge sends.
 */
@RunWith(RobolectricTestRunner::class)
class ReactHostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = ReactHost(activity.application, print = true)
        val blazePackage = BlazeSdkPackage()
        val modules = blazePackage.createNativeModules(host.context)
        println("modules: ${modules.map { it.name }}")
        (modules.first { it.name == BlazeSdkModule.NAME } as BlazeSdkModule).init("demo-key", "default", host.promise("init"))
        StubServer.awaitMain { host.sent.any { it.startsWith("init") } }

        // Defaults to "sports" unless -Dblaze.label is set; every view's dataSource asks for this
        // label.
        val label = System.getProperty("blaze.label", "sports")
        blazePackage.createViewManagers(host.context).forEachIndexed { index, manager ->
            println("${manager.name}:")
            val before = host.sent.size
            @Suppress("UNCHECKED_CAST")
            val view = host.mount(manager as ViewManager<View, *>, activity, 100 + index, mapOf(
                "dataSource" to JavaOnlyMap.of("type", "labels", "labels", label, "maxItems", 3),
                "perItemStyleOverrides" to JavaOnlyMap.of("""{"key":"isLive","value":"true"}""", """{"badge":{"text":"ON AIR"}}"""),
                "playerStyle" to JavaOnlyMap.of("ctaBackgroundColor", "#FF7900"),
                "isEmbeddedInScrollView" to true,
            ))
            // drop(before) skips entries from earlier views, so an earlier widget's
            // topDataLoadCompleted cannot end this wait.
            StubServer.awaitMain { host.sent.drop(before).any { "topDataLoadCompleted" in it } }
            // Even indexes (0, 2, 4) reload and odd indexes play.
            val command = if (index % 2 == 0) "reloadData" else "play"
            println("  command $command")
            manager.receiveCommand(view, command, JavaOnlyArray.of(true))
            // A reload should bring this view's second topDataLoadCompleted. Play does not wait
            // here, because its effect is checked through the started activity instead.
            StubServer.awaitMain { command == "play" || host.sent.drop(before).count { "topDataLoadCompleted" in it } == 2 }
            if (command == "play") {
                // nextStartedActivity returns the intent that play started and consumes it. The
                // reads after each tap therefore show only what that tap started, or null.
                val player = Robolectric.buildActivity(BlazePlayerActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup()
                println("  tap CTA")
                player.get().findViewById<View>(com.ixsafen.blazesdk.R.id.ctaButton)!!.performClick()
                println("  SDK opened: ${shadowOf(activity.application).nextStartedActivity?.data}")
                val body = player.get().findViewById<TextView>(com.ixsafen.blazesdk.R.id.itemBodyText)!!
                println("  tap body-text link")
                (body.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).forEach { link -> link.onClick(body) } }
                println("  SDK opened: ${shadowOf(activity.application).nextStartedActivity?.data}")
                println("  dismiss player")
                player.destroy()
            }
        }

        val async = modules.first { it.name == BlazeAsyncBridgeModule.NAME } as BlazeAsyncBridgeModule
        async.playVideos("""{"type":"labels","labels":"replays"}""", """{"backgroundColor":"#101010"}""", host.promise("playVideos"))
        // Truncated JSON with a null style. The wait below needs both promises to report, and both
        // names start with "playVideos".
        async.playVideos("""{"type":"labels",""", null, host.promise("playVideos with bad JSON"))
        StubServer.awaitMain { host.sent.count { it.startsWith("playVideos") } == 2 }
    }
}
