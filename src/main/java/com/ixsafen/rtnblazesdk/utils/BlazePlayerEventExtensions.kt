/*
 * Converts a Blaze player event into the two strings sent to React Native: a fixed type name and a
 * JSON string of its parameters. The parameters come from mapping each event subclass through
 * toReactValue to a small Gson-serializable data class that carries only that event's id. If
 * serialization fails, the error is logged and null is returned instead of being thrown.
 */
package com.ixsafen.rtnblazesdk.utils

import android.util.Log
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

const val KEY_PARAM_PLAYER_EVENT_TYPE = "playerEventType"

const val KEY_PARAM_PLAYER_EVENT_PARAMS = "playerEventParams"

/**
A method that converts from a [BlazePlayerEvent] to its equivalent in the format of React Native.
 */
fun BlazePlayerEvent.toReactEventType(): String {
    return when(this) {
        is BlazePlayerEvent.OnMomentStart -> "OnMomentStart"
        is BlazePlayerEvent.OnStoryStart -> "OnStoryStart"
        is BlazePlayerEvent.OnVideoStart -> "OnVideoStart"
    }
}

/**
A method that extracts the event parameters from a [BlazePlayerEvent] to its equivalent in the format of React Native.
 */
fun BlazePlayerEvent.toReactEventParams(): String? {

    val reactEventParams: GsonSerializable = when(val value = this) {
        is BlazePlayerEvent.OnMomentStart -> value.toReactValue()
        is BlazePlayerEvent.OnStoryStart -> value.toReactValue()
        is BlazePlayerEvent.OnVideoStart -> value.toReactValue()
    }

    // Any Throwable from serialization is caught, so callers only ever see a JSON string or null.
    return try {
        reactEventParams.toJsonString()
    } catch (throwable: Throwable) {
        Log.e(BlazeSdkModule.TAG, "Error extracting params")
        null
    }
}

/**
 * Copies just the moment id from the event's params into the React-side payload.
 */
fun BlazePlayerEvent.OnMomentStart.toReactValue(): BlazePlayerEventRTNOnMomentStartParams {
    return BlazePlayerEventRTNOnMomentStartParams(
        momentId = this.params.momentId
    )
}

fun BlazePlayerEvent.OnStoryStart.toReactValue(): BlazePlayerEventRTNOnStoryStartParams {
    return BlazePlayerEventRTNOnStoryStartParams(
        storyId = this.params.storyId
    )
}

fun BlazePlayerEvent.OnVideoStart.toReactValue(): BlazePlayerEventRTNOnVideoStartParams {
    return BlazePlayerEventRTNOnVideoStartParams(
        videoId = this.params.videoId
    )
}
