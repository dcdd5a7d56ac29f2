package com.app.andnbl1

import android.view.LayoutInflater
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationLayoutTest {
    @Test
    fun expandedLayoutInflatesWithTheViewsTheFactorySets() {
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.notification_live_match, null)
        listOf(R.id.home_name, R.id.away_name, R.id.status_badge, R.id.match_time).forEach {
            assertNotNull(view.findViewById<TextView>(it))
        }
    }
}
