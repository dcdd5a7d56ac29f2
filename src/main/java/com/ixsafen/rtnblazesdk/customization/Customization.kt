/*
 * Applies JavaScript customisation on top of the SDK's styles: each given field replaces the
 * style's, each missing one keeps it. A colour that can't be parsed keeps the style's colour.
 */
package com.ixsafen.rtnblazesdk.customization

import android.content.Context
import android.graphics.Color
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBorderStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemStyleOverrides.Badge
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemStyleOverrides.StateColors

/**
 * Overlays optional JavaScript values on the SDK's widget styles through copy, never changing the
 * original. The mergedWith overloads go from the smallest style up to the whole layout, and every
 * colour passes through toColor. toColor returns default for a null string and for one
 * Color.parseColor rejects, such as "not-a-colour".
 */
private fun String?.toColor(default: Int): Int = this?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

/**
 * A null override returns this unchanged. The copy arguments are positional and follow the
 * constructor: isVisible, size, then live, unread and read colours.
 */
private fun BlazeWidgetItemStatusIndicatorStyle.mergedWith(react: StateColors?) = react?.let {
    copy(it.isVisible ?: isVisible, it.size ?: sizeDp, it.liveColor.toColor(liveColor), it.unreadColor.toColor(unreadColor), it.readColor.toColor(readColor))
} ?: this

/**
 * The override's size fills widthDp here, while for the indicator it fills sizeDp.
 */
private fun BlazeWidgetItemBorderStyle.mergedWith(react: StateColors?) = react?.let {
    copy(it.isVisible ?: isVisible, it.size ?: widthDp, it.liveColor.toColor(liveColor), it.unreadColor.toColor(unreadColor), it.readColor.toColor(readColor))
} ?: this

/**
 * A null text keeps the current text; an empty string replaces it.
 */
private fun BlazeWidgetItemBadgeStyle.mergedWith(react: Badge?) = react?.let {
    copy(it.isVisible ?: isVisible, it.text ?: text, it.textColor.toColor(textColor), it.backgroundColor.toColor(backgroundColor))
} ?: this

/**
 * Each part is merged on its own, so an override that gives only a badge keeps the indicator and
 * border as they are.
 */
@Suppress("UNUSED_PARAMETER")
fun BlazeWidgetItemStyleOverrides.mergedWith(react: BlazeReactWidgetItemStyleOverrides, context: Context) = BlazeWidgetItemStyleOverrides(
    statusIndicatorStyle.mergedWith(react.statusIndicator),
    imageContainerBorderStyle.mergedWith(react.border),
    badgeStyle.mergedWith(react.badge),
)

@Suppress("UNUSED_PARAMETER")
fun BlazeWidgetLayout.mergedWith(react: BlazeReactWidgetLayout?, context: Context): BlazeWidgetLayout {
    // With no customisation the preset is returned as is.
    react ?: return this
    val item = widgetItemStyle
    // This may be null; each nested mergedWith then returns its style unchanged.
    val itemReact = react.widgetItemStyle
    // Top-level and nested fields are replaced separately, so giving only itemHeight 300 over a
    // grid(240) preset changes that height alone.
    return copy(
        columns = react.columns ?: columns,
        itemWidthDp = react.itemWidth ?: itemWidthDp,
        itemHeightDp = react.itemHeight ?: itemHeightDp,
        itemSpacingDp = react.itemSpacing ?: itemSpacingDp,
        widgetItemStyle = item.copy(
            image = item.image.copy(
                isCircle = react.isImageCircle ?: item.image.isCircle,
                cornerRadiusDp = react.imageCornerRadius ?: item.image.cornerRadiusDp,
                border = item.image.border.mergedWith(itemReact?.border),
            ),
            statusIndicator = item.statusIndicator.mergedWith(itemReact?.statusIndicator),
            badge = item.badge.mergedWith(itemReact?.badge),
            title = item.title.copy(
                isVisible = react.isTitleVisible ?: item.title.isVisible,
                textColor = react.titleTextColor.toColor(item.title.textColor),
                textSizeSp = react.titleTextSize ?: item.title.textSizeSp,
            ),
        ),
    )
}
