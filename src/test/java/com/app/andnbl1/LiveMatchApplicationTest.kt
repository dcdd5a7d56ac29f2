/*
 * Checks under Robolectric that the app runs as LiveMatchApplication and that starting it sets
 * Braze's custom notification factory to a LiveMatchNotificationFactory.
 */
package com.app.andnbl1

import com.braze.Braze
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveMatchApplicationTest {
    @Test
    fun startRegistersTheLiveMatchFactoryWithBraze() {
        assertTrue(RuntimeEnvironment.getApplication() is LiveMatchApplication)
        assertTrue(Braze.customBrazeNotificationFactory is LiveMatchNotificationFactory)
    }
}
