/*
 * How a widget draws each item: the image (shape, corner radius, border), the status indicator
 * dot, the badge on live items and the title. Border and indicator colours tell live, unread and
 * read items apart.
 */
package com.ixsafen.blazesdk.style.widgets

import android.graphics.Color

data class BlazeWidgetItemStyle(
    val image: BlazeWidgetItemImageStyle = BlazeWidgetItemImageStyle(),
    val statusIndicator: BlazeWidgetItemStatusIndicatorStyle = BlazeWidgetItemStatusIndicatorStyle(),
    val badge: BlazeWidgetItemBadgeStyle = BlazeWidgetItemBadgeStyle(),
    val title: BlazeWidgetItemTitleStyle = BlazeWidgetItemTitleStyle(),
)

data class BlazeWidgetItemImageStyle(
    val isCircle: Boolean = false,
    val cornerRadiusDp: Int = 8,
    val border: BlazeWidgetItemBorderStyle = BlazeWidgetItemBorderStyle(),
)

data class BlazeWidgetItemBorderStyle(
    val isVisible: Boolean = true,
    val widthDp: Int = 2,
    val liveColor: Int = Color.parseColor("#E53935"),
    val unreadColor: Int = Color.parseColor("#1E88E5"),
    val readColor: Int = Color.parseColor("#9E9E9E"),
)

data class BlazeWidgetItemStatusIndicatorStyle(
    val isVisible: Boolean = true,
    val sizeDp: Int = 10,
    val liveColor: Int = Color.parseColor("#E53935"),
    val unreadColor: Int = Color.parseColor("#1E88E5"),
    val readColor: Int = Color.parseColor("#9E9E9E"),
)

data class BlazeWidgetItemBadgeStyle(
    val isVisible: Boolean = true,
    val text: String = "LIVE",
    val textColor: Int = Color.WHITE,
    val backgroundColor: Int = Color.parseColor("#E53935"),
)

data class BlazeWidgetItemTitleStyle(
    val isVisible: Boolean = true,
    val textColor: Int = Color.BLACK,
    val textSizeSp: Float = 13f,
)
