/*
 * The SDK's module for JavaScript: init starts the SDK with an API key and caching level (kept for
 * the widgets in BlazeSdkModuleRepo) and resolves or rejects with the outcome; from then on every
 * call of the SDK's global delegate is sent to JavaScript as its SdkModuleJsEvent.
 */
package com.ixsafen.rtnblazesdk

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.BlazeGlobalDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.events.SdkModuleJsEvent
import com.ixsafen.rtnblazesdk.utils.extractCachingLevel

/**
 * Forwards JavaScript's init to BlazeSDK and settles the promise from the SDK's completion, which
 * runs on the main thread. The delegate object is built with the module, so it already exists when
 * init installs it. Each delegate callback becomes one SdkModuleJsEvent that send emits; a failed
 * emit is logged and never reaches the SDK. The two listener methods only satisfy the JS emitter's
 * API.
 */
class BlazeSdkModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * The name JavaScript looks this module up by.
     */
    override fun getName(): String = NAME

    @ReactMethod
    fun init(apiKey: String, cachingLevel: String?, promise: Promise) {
        // A null cachingLevel from JavaScript leaves the repo's level null, and the SDK then gets
        // DEFAULT.
        val level = cachingLevel?.extractCachingLevel()
        // Stored before the SDK starts and kept whether or not init succeeds.
        BlazeSdkModuleRepo.cachingLevel = level
        // Installed before BlazeSDK.init, because a failed configuration fetch is also reported
        // through onErrorThrown, so JavaScript receives that event as well as the rejection.
        BlazeSDK.globalDelegate = globalDelegate
        // On failure the rejection code is the ErrorReason's name, such as
        // FAILED_FETCHING_APP_CONFIGURATIONS, with the SDK's message.
        BlazeSDK.init(reactContext, apiKey, level ?: BlazeCachingLevel.DEFAULT) { result ->
            when (result) {
                is BlazeResult.Success -> promise.resolve(null)
                is BlazeResult.Error -> promise.reject(result.reason.name, result.message)
            }
        }
    }

    /** Needed by JavaScript's NativeEventEmitter; events are sent whether or not it listens. */
    @ReactMethod
    fun addListener(@Suppress("UNUSED_PARAMETER") eventName: String) {}

    /**
     * Like addListener, nothing is tracked, so the count is ignored.
     */
    @ReactMethod
    fun removeListeners(@Suppress("UNUSED_PARAMETER") count: Double) {}

    /**
     * Any exception from getting the emitter or emitting is caught and logged, so the event is
     * dropped instead of propagating into the SDK's callback.
     */
    private fun send(event: SdkModuleJsEvent) {
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(event.eventName, event.params)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send ${event.eventName}", e)
        }
    }

    /**
     * Assigned at construction, so init always installs a built object.
     */
    private val globalDelegate = object : BlazeGlobalDelegate {
        override fun onEventTriggered(event: BlazeAnalyticsEvent) = send(SdkModuleJsEvent.AnalyticEventTriggered(event))

        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) =
            send(SdkModuleJsEvent.DataLoadStarted(playerType, sourceId))

        override fun onDataLoadComplete(
            playerType: BlazePlayerType,
            sourceId: String?,
            itemsCount: Int,
            result: BlazeResult<Unit>,
        ) =
            send(SdkModuleJsEvent.DataLoadCompleted(playerType, sourceId, itemsCount, result))

        override fun onErrorThrown(error: BlazeResult.Error) = send(SdkModuleJsEvent.ErrorThrown(error))

        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) =
            send(SdkModuleJsEvent.PlayerDidAppear(playerType, sourceId))

        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) =
            send(SdkModuleJsEvent.PlayerDidDismiss(playerType, sourceId))

        override fun onTriggerCTA(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionType: BlazeCTAActionType,
            actionParam: String,
        ): Boolean {
            // The CTA is reported to JavaScript, and the constant false is what the SDK receives
            // for every CTA.
            send(SdkModuleJsEvent.TriggerCTA(playerType, sourceId, actionType, actionParam))
            return false
        }

        override fun onTriggerPlayerBodyTextLink(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionParam: String,
        ): BlazeLinkActionHandleType {
            send(SdkModuleJsEvent.TriggerPlayerBodyTextLink(playerType, sourceId, actionParam))
            // After reporting, returns the BlazeGlobalDelegate default's handling, so JavaScript
            // only observes the link.
            return super.onTriggerPlayerBodyTextLink(playerType, sourceId, actionParam)
        }

        override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) =
            send(SdkModuleJsEvent.TriggerPlayerEventTriggered(playerType, sourceId, event))
    }

    /**
     * NAME is the JS module name and TAG the log tag; they share one value but serve separate
     * uses.
     */
    companion object {
        const val NAME = "BlazeSdkModule"
        const val TAG = "BlazeSdkModule"
    }
}
