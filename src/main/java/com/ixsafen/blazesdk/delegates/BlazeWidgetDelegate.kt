/*
 * The calls a widget, container or entry point makes to its host; each has a body that does
 * nothing (or lets the SDK handle the action), so a host overrides only what it needs.
 */
package com.ixsafen.blazesdk.delegates

import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

interface BlazeWidgetDelegate {
    fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) {}

    fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<Unit>) {}

    fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) {}

    fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) {}

    /** Returns true when the host handles the CTA itself, so the SDK doesn't open it. */
    fun onTriggerCTA(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): Boolean = false

    fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String): BlazeLinkActionHandleType =
        BlazeLinkActionHandleType.BROWSER

    fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) {}

    fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String) {}

    fun onTriggerCustomActionButton(type: BlazePlayerType?, itemId: String?, params: BlazePlayerCustomActionButtonParams?) {}
}
