/*
 * Feeds Braze push extras straight to LiveMatchNotificationFactory under Robolectric and checks
 * the notification it builds. The push helper wraps string pairs in a BrazeNotificationPayload
 * with an empty first bundle. The tests read flags through has and inflate the expanded
 * RemoteViews into real views to inspect logos and badges. Together they pin down that live_update
 * must be exactly "true" to get the custom layout, and that match_status decides the ongoing and
 * auto-cancel flags.
 */
package com.app.andnbl1

import android.os.Bundle
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.models.push.BrazeNotificationPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import android.app.Notification
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveMatchNotificationFactoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun liveUpdateGetsTheCustomViewsAndIsOngoing() {
        val extras = Bundle().apply {
            putString("live_update", "true")
            putString("match_status", "LIVE")
            putString("home_name", "Lions")
            putString("home_logo", "http://127.0.0.1:1/none.png")
        }
        val notification = LiveMatchNotificationFactory().createNotification(
            BrazeNotificationPayload(Bundle(), extras, context, BrazeConfigurationProvider(context))
        )
        // The !! turns a null notification into a test failure.
        assertNotNull(notification!!.bigContentView)
        assertEquals(R.layout.notification_live_match, notification.bigContentView.layoutId)
        // Masking flags with FLAG_ONGOING_EVENT keeps the flag's value only when it is set, e.g. 2
        // and 2 gives 2; otherwise the result is 0.
        assertEquals(android.app.Notification.FLAG_ONGOING_EVENT, notification.flags and android.app.Notification.FLAG_ONGOING_EVENT)
        // the unreachable home logo leaves the 80x80 initials placeholder, a circle with clear corners
        val logo = notification.bigContentView.apply(context, FrameLayout(context)).findViewById<ImageView>(R.id.home_logo)
        val placeholder = (logo!!.drawable as BitmapDrawable).bitmap
        // Width, height and the top-left pixel are compared as one list, so a failure shows all
        // three.
        assertEquals(listOf(80, 80, Color.TRANSPARENT), listOf(placeholder.width, placeholder.height, placeholder.getPixel(0, 0)))
    }

    private fun push(vararg extras: Pair<String, String>): Notification? =
        LiveMatchNotificationFactory().createNotification(BrazeNotificationPayload(Bundle(),
            Bundle().apply { extras.forEach { putString(it.first, it.second) } }, context, BrazeConfigurationProvider(context)))

    /**
     * This parses as (flags and flag) != 0, because the named infix and binds tighter than !=.
     */
    private fun Notification.has(flag: Int) = flags and flag != 0

    @Test
    fun statusDecidesFlagsAndBadge() {
        val pre = push("live_update" to "true", "match_status" to "PRE_GAME", "match_time" to "19:30")!!
        assertEquals(listOf(false, false), listOf(pre.has(Notification.FLAG_ONGOING_EVENT), pre.has(Notification.FLAG_AUTO_CANCEL)))
        val post = push("live_update" to "true", "match_status" to "POST_GAME")!!
        assertEquals(listOf(false, true), listOf(post.has(Notification.FLAG_ONGOING_EVENT), post.has(Notification.FLAG_AUTO_CANCEL)))
        val badge = post.bigContentView.apply(context, FrameLayout(context)).findViewById<TextView>(R.id.status_badge)
        assertEquals("FINAL", badge!!.text.toString())
        // match_status is matched case-sensitively: "live" still gets the custom layout but is
        // treated as unknown, with neither flag set.
        val unknown = push("live_update" to "true", "match_status" to "live")!!
        assertEquals(R.layout.notification_live_match, unknown.bigContentView.layoutId)
        assertEquals(false, unknown.has(Notification.FLAG_ONGOING_EVENT) || unknown.has(Notification.FLAG_AUTO_CANCEL))
    }

    @Test
    fun pushWithoutLiveUpdateTrueGetsBrazeDefault() {
        // Only the exact string "true" turns on the custom views; "TRUE" leaves bigContentView
        // null.
        assertNull(push("live_update" to "TRUE", "match_status" to "LIVE")!!.bigContentView)
    }
}
