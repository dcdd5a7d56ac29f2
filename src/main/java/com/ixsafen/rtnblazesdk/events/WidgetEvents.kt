/*
 * The events a widget view sends to its JavaScript component, each with its name and data.
 * JavaScript registers each name as "on" + the name without "top" (see WidgetEvent.NAMES).
 */
package com.ixsafen.rtnblazesdk.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.KEY_PARAM_PLAYER_EVENT_PARAMS
import com.ixsafen.rtnblazesdk.utils.KEY_PARAM_PLAYER_EVENT_TYPE
import com.ixsafen.rtnblazesdk.utils.mapToReact
import com.ixsafen.rtnblazesdk.utils.toReactEventParams
import com.ixsafen.rtnblazesdk.utils.toReactEventType

/**
 * Each subclass passes a fixed event name and a lambda that runs with a WritableMap as its
 * receiver. getEventData applies that lambda to a new map on every call, so the payload is rebuilt
 * each time rather than stored. surfaceId and viewId go to React's Event, which uses them to route
 * the event to its view.
 */
abstract class WidgetEvent(
    surfaceId: Int,
    viewId: Int,
    private val name: String,
    private val data: WritableMap.() -> Unit,
) : Event<WidgetEvent>(surfaceId, viewId) {
    override fun getEventName(): String = name

    override fun getEventData(): WritableMap = Arguments.createMap().apply(data)

    companion object {
        // There are nine names, one for each event class below; for example, topTriggerCTA reaches
        // JavaScript as onTriggerCTA. Keep this list in step with the classes when adding or
        // renaming an event.
        val NAMES = listOf(
            "topWidgetHeightChanged", "topDataLoadStarted", "topDataLoadCompleted", "topPlayerDidAppear",
            "topPlayerDismissed", "topTriggerCTA", "topTriggerPlayerBodyTextLink", "topPlayerEventTriggered",
            "topItemClicked",
        )
    }
}

/**
 * The height is passed through unchanged as an int under "height".
 */
class WidgetHeightChangedEvent(surfaceId: Int, viewId: Int, height: Int) :
    WidgetEvent(surfaceId, viewId, "topWidgetHeightChanged", { putInt("height", height) })

/**
 * A null sourceId is stored as a null value under the key, so JavaScript still receives the key.
 */
class WidgetDataLoadStartedEvent(surfaceId: Int, viewId: Int, sourceId: String?) :
    WidgetEvent(surfaceId, viewId, "topDataLoadStarted", { putString("sourceId", sourceId) })

class WidgetDataLoadCompletedEvent(
    surfaceId: Int,
    viewId: Int,
    sourceId: String?,
    itemsCount: Int,
    result: BlazeResult<Unit>,
) :
    WidgetEvent(surfaceId, viewId, "topDataLoadCompleted", {
        putString("sourceId", sourceId)
        putInt("itemsCount", itemsCount)
        // The error key is set only for a failed load; on success it is absent, so JavaScript
        // tells the two cases apart by its presence. itemsCount is sent in both cases.
        if (result is BlazeResult.Error) putString("error", result.message)
    })

class WidgetPlayerDidAppearEvent(surfaceId: Int, viewId: Int, sourceId: String?) :
    WidgetEvent(surfaceId, viewId, "topPlayerDidAppear", { putString("sourceId", sourceId) })

class WidgetPlayerDismissedEvent(surfaceId: Int, viewId: Int, sourceId: String?) :
    WidgetEvent(surfaceId, viewId, "topPlayerDismissed", { putString("sourceId", sourceId) })

class WidgetCTAClickEvent(
    surfaceId: Int,
    viewId: Int,
    sourceId: String?,
    actionType: BlazeCTAActionType,
    actionParam: String,
) :
    WidgetEvent(surfaceId, viewId, "topTriggerCTA", {
        putString("sourceId", sourceId)
        // actionType goes out as "Deeplink" or "Web" through mapToReact.
        putString("actionType", actionType.mapToReact())
        putString("actionParam", actionParam)
    })

class WidgetOnTriggerPlayerBodyTextLinkEvent(surfaceId: Int, viewId: Int, sourceId: String?, actionParam: String) :
    WidgetEvent(surfaceId, viewId, "topTriggerPlayerBodyTextLink", {
        putString("sourceId", sourceId)
        putString("actionParam", actionParam)
    })

class WidgetOnPlayerEventTriggered(surfaceId: Int, viewId: Int, sourceId: String?, event: BlazePlayerEvent) :
    WidgetEvent(surfaceId, viewId, "topPlayerEventTriggered", {
        putString("sourceId", sourceId)
        // The player event is sent as two strings under the shared keys: its type and its params,
        // each produced by the utils helpers.
        putString(KEY_PARAM_PLAYER_EVENT_TYPE, event.toReactEventType())
        putString(KEY_PARAM_PLAYER_EVENT_PARAMS, event.toReactEventParams())
    })

/**
 * Item clicks carry the item's id and title alongside the source.
 */
class WidgetItemClickedEvent(surfaceId: Int, viewId: Int, sourceId: String?, itemId: String, itemTitle: String) :
    WidgetEvent(surfaceId, viewId, "topItemClicked", {
        putString("sourceId", sourceId)
        putString("itemId", itemId)
        putString("itemTitle", itemTitle)
    })
