/*
 * Models each notification sent from the Blaze SDK bridge to JavaScript as one case of a sealed
 * interface, pairing a fixed event name with a WritableMap of parameters. Each case fills its map
 * once, at construction, from its own constructor values, using the private key and name constants
 * in the companion object. Player-related cases turn BlazePlayerType into text through the helper
 * at the bottom of the interface.
 */
package com.ixsafen.rtnblazesdk.events

import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.mapToReact
import com.ixsafen.rtnblazesdk.utils.toReactEventParams
import com.ixsafen.rtnblazesdk.utils.toReactEventType
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal sealed interface SdkModuleJsEvent {
    data class AnalyticEventTriggered(
        val eventData: BlazeAnalyticsEvent
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_EVENT_TRIGGERED

        /**
         * Built eagerly as a stored property, so every read of params on one instance returns the
         * same map object rather than a fresh copy.
         */
        override val params: WritableMap = Arguments.createMap().apply {
            // The analytics payload crosses as one JSON string, not a nested map, so the
            // JavaScript side must parse it itself.
            putString(KEY_PARAM_EVENT_DATA, eventData.getAsJsonString())
        }
    }

    data class DataLoadStarted(
        val playerType: BlazePlayerType,
        val sourceId: String?,
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_DATA_LOAD_STARTED

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            // A null sourceId is still written, so the key is present with a null value rather
            // than missing.
            putString(KEY_PARAM_SOURCE_ID, sourceId)
        }
    }

    data class DataLoadCompleted(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val itemsCount: Int,
        val result: BlazeResult<Unit>,
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_DATA_LOAD_COMPLETED

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
            putInt(KEY_PARAM_ITEMS_COUNT, itemsCount)
            // Only a failed load adds the error key; on success the map carries just player type,
            // source id and count. For example, an Error whose message is null sends "Unknown
            // error".
            if(result is BlazeResult.Error) {
                putString(KEY_PARAM_ERROR, result.message ?: "Unknown error")
            }
        }
    }

    data class ErrorThrown(
        val error: BlazeResult.Error
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_ERROR_THROWN

        override val params: WritableMap = Arguments.createMap().apply {
            // String templates turn domain and reason into their text form, so a null value here
            // would arrive as the literal text "null".
            putString(KEY_PARAM_DOMAIN, "${error.domain}")
            putString(KEY_PARAM_REASON, "${error.reason}")
            // Message is passed through unchanged and may be null, unlike the data-load case,
            // which substitutes a default.
            putString(KEY_PARAM_MESSAGE, error.message)
        }
    }

    data class PlayerDidAppear(
        val playerType: BlazePlayerType,
        val sourceId: String?,
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_PLAYER_DID_APPEAR

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
        }
    }

    data class PlayerDidDismiss(
        val playerType: BlazePlayerType,
        val sourceId: String?,
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_PLAYER_DID_DISMISSED

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
        }
    }

    data class TriggerCTA(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val actionType: BlazeCTAActionType,
        val actionParam: String
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_TRIGGER_CTA

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
            // The action type is mapped by the imported helper; only BlazePlayerType has a mapping
            // declared in this interface.
            putString(KEY_PARAM_ACTION_TYPE, actionType.mapToReact())
            putString(KEY_PARAM_ACTION_PARAM, actionParam)
        }
    }

    data class TriggerPlayerBodyTextLink(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val actionParam: String
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_TRIGGER_PLAYER_BODY_TEXT_LINK

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
            putString(KEY_PARAM_ACTION_PARAM, actionParam)
        }
    }

    data class TriggerPlayerEventTriggered(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val event: BlazePlayerEvent
    ) : SdkModuleJsEvent {

        override val eventName: String = KEY_EVENT_NAME_TRIGGER_PLAYER_EVENT_TRIGGERED

        override val params: WritableMap = Arguments.createMap().apply {
            putString(KEY_PARAM_PLAYER_TYPE, playerType.mapToReact())
            putString(KEY_PARAM_SOURCE_ID, sourceId)
            // These two keys are written inline rather than held as companion constants, so a
            // rename has to be made here as well.
            putString("playerEventType", event.toReactEventType())
            putString("playerEventParams", event.toReactEventParams())
        }
    }

    /**
     * Every case must supply the exact event name its JavaScript listener subscribes to.
     */
    val eventName: String
    /**
     * Parameters the listener receives, keyed by the companion's KEY_PARAM strings.
     */
    val params: WritableMap

    /**
     * Private to the interface, so these strings are shared only by the cases above; changing any
     * of them silently breaks matching listeners on the JavaScript side.
     */
    private companion object {
        private const val KEY_PARAM_EVENT_DATA = "eventData"
        private const val KEY_PARAM_PLAYER_TYPE = "playerType"
        private const val KEY_PARAM_SOURCE_ID = "sourceId"
        private const val KEY_PARAM_ITEMS_COUNT = "itemsCount"
        private const val KEY_PARAM_ERROR = "error"
        private const val KEY_PARAM_DOMAIN = "domain"
        private const val KEY_PARAM_REASON = "reason"
        private const val KEY_PARAM_MESSAGE = "message"
        private const val KEY_PARAM_ACTION_TYPE = "actionType"
        private const val KEY_PARAM_ACTION_PARAM = "actionParam"



        private const val KEY_EVENT_NAME_EVENT_TRIGGERED = "Blaze.onEventTriggered"
        private const val KEY_EVENT_NAME_DATA_LOAD_STARTED = "Blaze.onDataLoadStarted"
        /**
         * The sent name ends in "Complete", not "Completed", and listeners must use this exact
         * spelling.
         */
        private const val KEY_EVENT_NAME_DATA_LOAD_COMPLETED = "Blaze.onDataLoadComplete"
        private const val KEY_EVENT_NAME_ERROR_THROWN = "Blaze.onErrorThrown"
        private const val KEY_EVENT_NAME_PLAYER_DID_APPEAR = "Blaze.onPlayerDidAppear"
        /**
         * The sent name is "onPlayerDidDismiss", without the trailing "ed" that the constant's
         * name carries.
         */
        private const val KEY_EVENT_NAME_PLAYER_DID_DISMISSED = "Blaze.onPlayerDidDismiss"
        private const val KEY_EVENT_NAME_TRIGGER_CTA = "Blaze.onTriggerCTA"
        private const val KEY_EVENT_NAME_TRIGGER_PLAYER_BODY_TEXT_LINK = "Blaze.onTriggerPlayerBodyTextLink"
        private const val KEY_EVENT_NAME_TRIGGER_PLAYER_EVENT_TRIGGERED = "Blaze.onPlayerEventTriggered"
    }

    // region Helpers
    fun BlazePlayerType.mapToReact(): String = when(this) {
        // An exhaustive when over the enum with no else branch, so adding a player type will not
        // compile until it gets a label here; for example, STORIES is sent as "Stories".
        BlazePlayerType.MOMENTS -> "Moments"
        BlazePlayerType.STORIES -> "Stories"
        BlazePlayerType.VIDEOS -> "Videos"
    }
    // endregion
}
