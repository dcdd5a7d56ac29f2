/*
 * What started a player, as reported with its analytics events.
 */
package com.ixsafen.blazesdk.analytics.enums

enum class EventStartTrigger {
    WIDGET,
    ENTRY_POINT,
    CONTAINER,
}
