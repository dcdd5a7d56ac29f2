/*
 * Checks BlazeSDK.init against a StubServer on port 18766. init() waits on the completion callback
 * and returns its result. One test reads back how the served configuration is mapped into
 * BlazeSDK.appSettings. The other checks that a refused init both returns an error and passes that
 * error to the global delegate.
 */
package com.ixsafen.blazesdk.shared

import com.ixsafen.blazesdk.StubServer
import com.ixsafen.blazesdk.app_configurations.models.ads.FixedPagesIndex
import com.ixsafen.blazesdk.delegates.BlazeGlobalDelegate
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorReason
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlazeSDKTest {
    private fun init(apiKey: String): BlazeResult<Unit> {
        var result: BlazeResult<Unit>? = null
        BlazeSDK.init(RuntimeEnvironment.getApplication(), apiKey, baseUrl = server.baseUrl) { result = it }
        StubServer.awaitMain { result != null }
        return result!!
    }

    @Test
    fun initKeepsTheServedConfigurationMapped() {
        assertEquals(BlazeResult.Success(Unit), init("test-key"))
        val settings = BlazeSDK.appSettings!!
        with(settings.configurations) {
            // The batch interval and size stay strings, while the likes thresholds below become
            // ints.
            assertEquals(listOf("10", "80"), listOf(analyticsBatchIntervalInSeconds, analyticsMaxAllowedBatchSize))
            // served "25", served "many" (not a number) and missing
            assertEquals(listOf(25, 0, 0), listOf(storiesLikesThreshold, videosLikesThreshold, momentsLikesThreshold))
        }
        with(settings.universalLinksConfiguration!!) {
            assertEquals(listOf("s", "moments"), listOf(sharingPath!!.stories, sharingPath!!.moments))
            assertEquals("", sharingCopy!!.moment)
            assertEquals(listOf("https"), validProtocols)
        }
        // The stub serves exactly one story ads config; single() fails on any other count.
        assertEquals(FixedPagesIndex(listOf(2, 5)), settings.adsConfigurations.storyAdsConfigs.single().type)
        assertEquals(2, settings.adsConfigurations.storyAdsConfigs.single().preloadItemsDistance)
        assertEquals(listOf(false, true), listOf(settings.recommendationsConfigurations.supportForYou, settings.recommendationsConfigurations.supportTrending))
    }

    @Test
    fun initRefusedByTheServerReportsAnError() {
        val errors = mutableListOf<BlazeResult.Error>()
        // Set before init so an error raised during init reaches it. It is cleared straight after,
        // because globalDelegate lives on the shared BlazeSDK object.
        BlazeSDK.globalDelegate = object : BlazeGlobalDelegate {
            override fun onErrorThrown(error: BlazeResult.Error) { errors += error }
        }
        // The stub refuses the empty key.
        val result = init("")
        BlazeSDK.globalDelegate = null
        assertTrue(result is BlazeResult.Error)
        assertEquals(ErrorReason.FAILED_FETCHING_APP_CONFIGURATIONS, (result as BlazeResult.Error).reason)
        // The delegate got exactly one error, equal to the returned one.
        assertEquals(listOf(result), errors)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun start() { server = StubServer(18766) }

        @AfterClass @JvmStatic fun stop() = server.stop()
    }
}
