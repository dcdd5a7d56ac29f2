/*
 * What a player screen shows: the items from startIndex on, in the given style, and where its
 * calls go (broadcaster id, source id).
 */
package com.ixsafen.blazesdk.players

import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.network.BlazeContentItem
import com.ixsafen.blazesdk.style.players.BlazePlayerStyle

internal data class PlayerArgs(
    val playerType: BlazePlayerType,
    val broadcasterId: String,
    val sourceId: String?,
    val items: List<BlazeContentItem>,
    val style: BlazePlayerStyle,
    val trigger: EventStartTrigger,
    val startIndex: Int = 0,
)
