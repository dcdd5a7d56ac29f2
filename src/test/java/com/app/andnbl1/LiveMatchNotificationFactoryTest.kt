package com.app.andnbl1

import android.os.Bundle
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.models.push.BrazeNotificationPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        assertNotNull(notification!!.bigContentView)
        assertEquals(R.layout.notification_live_match, notification.bigContentView.layoutId)
        assertEquals(android.app.Notification.FLAG_ONGOING_EVENT, notification.flags and android.app.Notification.FLAG_ONGOING_EVENT)
    }
}
