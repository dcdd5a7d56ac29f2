/*
 * Routes a player's calls to the delegate of the container, widget or entry point that opened it
 * (found by broadcaster id) and to the SDK's global delegate. A container stops receiving while it
 * is paused. What no delegate handles (an unhandled CTA or body-text link) is opened in a browser
 * or by the app's deep-link handler through the broadcaster's context.
 */
package com.ixsafen.blazesdk.players

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import java.util.concurrent.ConcurrentHashMap

internal object PlayerBroadcastRegistry {
    private class Broadcaster(val delegate: BlazeWidgetDelegate?, val domain: ErrorDomain, val context: Context) {
        @Volatile var receiving = true
    }

    private val broadcasters = ConcurrentHashMap<String, Broadcaster>()

    fun setupBroadcaster(id: String, delegate: BlazeWidgetDelegate?, domain: ErrorDomain, context: Context) {
        broadcasters[id] = Broadcaster(delegate, domain, context.applicationContext)
    }

    fun setReceiving(id: String, receiving: Boolean) {
        broadcasters[id]?.receiving = receiving
    }

    /** Makes [call] on the global delegate and on the receiving broadcaster's one; their answers. */
    fun <R> broadcast(id: String, call: (BlazeWidgetDelegate) -> R): List<R> =
        listOfNotNull(BlazeSDK.globalDelegate, broadcasters[id]?.takeIf { it.receiving }?.delegate).map(call)

    fun reportError(id: String, throwable: Throwable) =
        BlazeSDK.globalThrowableCatcher(throwable, broadcasters[id]?.domain)

    fun open(id: String, url: String) {
        val context = broadcasters[id]?.context ?: BlazeSDK.context ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            reportError(id, e)
        }
    }
}
