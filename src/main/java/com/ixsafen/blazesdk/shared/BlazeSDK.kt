/*
 * The SDK's start and its shared state. init fetches the app configuration from the content server,
 * maps it with toAppSettings and keeps the settings; the content client made there serves every
 * later fetch. The server's address is the baseUrl argument, by default the blaze.baseUrl system
 * property or this machine.
 */
package com.ixsafen.blazesdk.shared

import android.content.Context
import android.util.Log
import com.ixsafen.blazesdk.app_configurations.models.AppSettings
import com.ixsafen.blazesdk.app_configurations.models.toAppSettings
import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeGlobalDelegate
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.players.PlayerBroadcastRegistry
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.network.BlazeContentClient
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.shared.services.EntryPointVideosLauncher
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BlazeSDK {
    private const val TAG = "BlazeSDK"
    const val DEFAULT_BASE_URL = "http://localhost:8766"

    /** The broadcaster id EntryPointVideosLauncher fetches under. */
    private const val ENTRY_POINT_BROADCASTER_ID = "entry_points_broadcast_id"

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** A View.LAYOUT_DIRECTION_* value the SDK's screens use instead of the device's, or null. */
    var forceLayoutDirection: Int? = null

    var globalDelegate: BlazeGlobalDelegate? = null

    internal var appSettings: AppSettings? = null
        private set

    internal var contentClient: BlazeContentClient? = null
        private set

    /** The application context, kept by init for the SDK's screens. */
    internal var context: Context? = null
        private set

    /** Calls [completion] on the main thread with Success once the settings are kept. */
    fun init(
        context: Context,
        apiKey: String,
        cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT,
        baseUrl: String = System.getProperty("blaze.baseUrl") ?: DEFAULT_BASE_URL,
        completion: (BlazeResult<Unit>) -> Unit = {},
    ) {
        this.context = context.applicationContext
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

    /**
     * Plays [dataSource]'s videos in the player screen, prepared ones (by a container) first, else
     * fetched; the player's calls go to [delegate] and the global delegate. [completion] gets
     * whether the player opened.
     */
    fun playVideos(
        dataSource: BlazeDataSourceType,
        style: BlazeVideosPlayerStyle = BlazeVideosPlayerStyle(),
        clearCache: Boolean = false,
        delegate: BlazeWidgetDelegate? = null,
        completion: (BlazeResult<Unit>) -> Unit = {},
    ) {
        context?.let { PlayerBroadcastRegistry.setupBroadcaster(ENTRY_POINT_BROADCASTER_ID, delegate, ErrorDomain.ENTRY_POINT, it) }
        scope.launch {
            EntryPointVideosLauncher(dataSource, style, clearCache, EventStartTrigger.ENTRY_POINT, completion).launch()
        }
    }

    /** Reports an unexpected throwable to the global delegate's error callback and logs it. */
    fun globalThrowableCatcher(throwable: Throwable, domain: ErrorDomain?) {
        Log.e(TAG, "Unexpected error", throwable)
        globalDelegate?.onErrorThrown(
            BlazeResult.Error(domain ?: ErrorDomain.GENERAL, ErrorReason.UNEXPECTED_ERROR, throwable.message ?: "$throwable", throwable),
        )
    }
}
