package com.ixsafen.blazesdk

import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's SDK start run (not part of `mvn test`): inits the SDK against the server at
 * -Dblaze.baseUrl with -Dblaze.apiKey and prints the result and the mapped settings.
 */
@RunWith(RobolectricTestRunner::class)
class BlazeInitRun {
    @Test
    fun init() {
        var result: BlazeResult<Unit>? = null
        BlazeSDK.init(RuntimeEnvironment.getApplication(), System.getProperty("blaze.apiKey", "demo-key")) { result = it }
        StubServer.awaitMain { result != null }
        println("init: $result")
        BlazeSDK.appSettings?.let { settings ->
            println("configurations: ${settings.configurations}")
            println("platformConfigurations: ${settings.platformConfigurations}")
            println("ads: ${settings.adsConfigurations}")
            println("universal links: ${settings.universalLinksConfiguration}")
            println("recommendations: ${settings.recommendationsConfigurations}")
            println("experiments: ${settings.experiments}")
        }
    }
}
