/*
 * The item styles used instead of the layout's for the items a BlazeWidgetItemCustomMapping picks.
 */
package com.ixsafen.blazesdk.style.widgets

data class BlazeWidgetItemStyleOverrides(
    val statusIndicatorStyle: BlazeWidgetItemStatusIndicatorStyle,
    val imageContainerBorderStyle: BlazeWidgetItemBorderStyle,
    val badgeStyle: BlazeWidgetItemBadgeStyle,
)
