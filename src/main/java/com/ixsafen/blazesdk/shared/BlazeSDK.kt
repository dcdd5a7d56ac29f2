/*
 * The SDK's start and its shared state. init fetches the app configuration from the content server,
 * maps it with toAppSettings and keeps the settings; the content client made there serves every
 * later fetch. The server's address is the baseUrl argument, by default the blaze.baseUrl system
 * property or this machine.
 */
package com.ixsafen.blazesdk.shared

import android.util.Log
import com.ixsafen.blazesdk.app_configurations.models.AppSettings
import com.ixsafen.blazesdk.app_configurations.models.toAppSettings
import com.ixsafen.blazesdk.delegates.BlazeGlobalDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.network.BlazeContentClient
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BlazeSDK {
    private const val TAG = "BlazeSDK"
    const val DEFAULT_BASE_URL = "http://localhost:8766"

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** A View.LAYOUT_DIRECTION_* value the SDK's screens use instead of the device's, or null. */
    var forceLayoutDirection: Int? = null

    var globalDelegate: BlazeGlobalDelegate? = null

    internal var appSettings: AppSettings? = null
        private set

    internal var contentClient: BlazeContentClient? = null
        private set

    /** Calls [completion] on the main thread with Success once the settings are kept. */
    fun init(
        apiKey: String,
        cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT,
        baseUrl: String = System.getProperty("blaze.baseUrl") ?: DEFAULT_BASE_URL,
        completion: (BlazeResult<Unit>) -> Unit = {},
    ) {
        scope.launch {
            val client = BlazeContentClient(baseUrl, apiKey, cachingLevel)
            val result = try {
                appSettings = client.fetchAppConfigurations().toAppSettings()
                contentClient = client
                BlazeResult.Success(Unit)
            } catch (e: Exception) {
                BlazeResult.Error(
                    ErrorDomain.INIT,
                    ErrorReason.FAILED_FETCHING_APP_CONFIGURATIONS,
                    "Failed to fetch the app configurations: ${e.message}",
                    e,
                ).also { globalDelegate?.onErrorThrown(it) }
            }
            withContext(Dispatchers.Main) { completion(result) }
        }
    }

    /** Reports an unexpected throwable to the global delegate's error callback and logs it. */
    fun globalThrowableCatcher(throwable: Throwable, domain: ErrorDomain?) {
        Log.e(TAG, "Unexpected error", throwable)
        globalDelegate?.onErrorThrown(
            BlazeResult.Error(domain ?: ErrorDomain.GENERAL, ErrorReason.UNEXPECTED_ERROR, throwable.message, throwable),
        )
    }
}
