/*
 * Replays push payloads through Braze's Firebase entry point under Robolectric and prints each
 * notification that gets posted. deliver reads each properties file into a RemoteMessage and
 * records how many notifications the shadow NotificationManager already holds. It then pumps the
 * main looper until a new one appears and hands only the new ones to show. show prints the title,
 * text and flags and, for the live match layouts, inflates the RemoteViews so walk can print each
 * visible view by its id.
 */
package com.app.andnbl1

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Properties

/**
 * The README's push run (not part of `mvn test`): each file named by -Dpush (comma-separated) is one
 * push's data, handed to Braze as Firebase hands it, and the posted notification is printed.
 */
@RunWith(RobolectricTestRunner::class)
class LivePushRun {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deliver() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Without -Dpush the default is empty, which splits into one blank entry that is filtered
        // out, so nothing runs.
        for (path in System.getProperty("push", "").split(',').filter { it.isNotBlank() }) {
            val data = Properties().apply { File(path).reader().use { load(it) } }
            val message = RemoteMessage.Builder("andnbl1@fcm").apply {
                data.stringPropertyNames().forEach { addData(it, data.getProperty(it)) }
            }.build()
            val before = shadowOf(manager).allNotifications.size
            // Prints whether Braze accepted the message as its own push.
            println("== $path: handled by Braze ${BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, message)}")
            var waited = 0
            // Idles the main looper up to 100 times, 100 ms apart (about ten seconds), and stops
            // as soon as the count grows. A message that posts nothing prints nothing after the
            // wait.
            while (shadowOf(manager).allNotifications.size == before && waited++ < 100) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            shadowOf(manager).allNotifications.drop(before).forEach { show(it) }
        }
    }

    private fun show(notification: Notification) {
        println("title: ${notification.extras.getCharSequence(Notification.EXTRA_TITLE)}")
        println("text: ${notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        println("ongoing: ${notification.flags and Notification.FLAG_ONGOING_EVENT != 0}, " +
            "auto-cancel: ${notification.flags and Notification.FLAG_AUTO_CANCEL != 0}")
        val views = listOf("expanded" to notification.bigContentView, "collapsed" to notification.contentView)
        if (notification.bigContentView == null) println("custom views: none (Braze's default notification)")
        for ((name, remote) in views) {
            // Views with any other layout, such as Braze's default, are skipped.
            if (remote == null || remote.layoutId != R.layout.notification_live_match &&
                remote.layoutId != R.layout.notification_live_match_collapsed) continue
            println("[$name]")
            walk(remote.apply(context, FrameLayout(context)))
        }
    }

    private fun walk(view: View) {
        if (view.id != View.NO_ID && view.visibility == View.VISIBLE) {
            val id = context.resources.getResourceEntryName(view.id)
            when (view) {
                is TextView -> {
                    val badge = (view.background as? GradientDrawable)?.color?.defaultColor
                    // The alpha byte is masked off, so 0xFF112233 prints as #112233.
                    println("  $id: \"${view.text}\"" + (badge?.let { " background #%06X".format(it and 0xFFFFFF) } ?: ""))
                }
                is ImageView -> {
                    val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
                    val corner = bitmap?.getPixel(0, 0) ?: 0
                    // A corner with alpha 0 is the transparent corner of the round initials
                    // placeholder; with no bitmap, corner is 0 and prints the same way.
                    println("  $id: " + if (corner ushr 24 == 0) "initials placeholder" else "logo #%06X".format(corner and 0xFFFFFF))
                }
            }
        }
        // Children are visited only inside visible groups, so the views in a hidden group never
        // print.
        if (view is ViewGroup && view.visibility == View.VISIBLE) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
}
