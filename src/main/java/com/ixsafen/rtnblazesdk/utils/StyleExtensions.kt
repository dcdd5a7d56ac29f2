/*
 * Styles from JavaScript: a preset name ("StoriesWidget.Row.circles" ...) to its layout, player
 * style maps ({backgroundColor, titleTextColor, ctaBackgroundColor, ctaTextColor} as "#RRGGBB"; a
 * missing map or key keeps the default) and the CTA type's name for JavaScript.
 */
package com.ixsafen.rtnblazesdk.utils

import android.content.Context
import android.graphics.Color
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.style.players.BlazePlayerStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoriesPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout.Presets

/**
 * Matching is exact and case-sensitive; any other string, e.g. "storiesWidget.row.circles", gives
 * null, and the caller then picks its own default.
 */
fun String.asWidgetLayoutPreset(): BlazeWidgetLayout? = when (this) {
    "StoriesWidget.Grid.twoColumnsVerticalRectangles" -> Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles
    "StoriesWidget.Row.circles" -> Presets.StoriesWidget.Row.circles
    "MomentsWidget.Grid.twoColumnsVerticalRectangles" -> Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles
    "MomentsWidget.Row.verticalRectangles" -> Presets.MomentsWidget.Row.verticalRectangles
    "VideosWidget.Grid.twoColumnsHorizontalRectangles" -> Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles
    "VideosWidget.Row.horizontalRectangles" -> Presets.VideosWidget.Row.horizontalRectangles
    else -> null
}

/**
 * Returns default when the map is null, lacks the key or holds null there. Otherwise the string
 * goes to Color.parseColor, so "#FF8800" gives 0xFFFF8800, and an unparsable string throws instead
 * of falling back.
 */
private fun ReadableMap?.color(key: String, default: Int): Int =
    this?.takeIf { it.hasKey(key) && !it.isNull(key) }?.getString(key)?.let { Color.parseColor(it) } ?: default

/** [default]'s colours, each replaced by the map's when given. */
private fun <S : BlazePlayerStyle> ReadableMap?.playerStyle(default: S, make: (Int, Int, Int, Int) -> S): S = make(
    color("backgroundColor", default.backgroundColor),
    color("titleTextColor", default.titleTextColor),
    color("ctaBackgroundColor", default.ctaBackgroundColor),
    color("ctaTextColor", default.ctaTextColor),
)

/**
 * context is unused, hence the suppression. The default style supplies each fallback colour, and
 * the constructor reference rebuilds the style from four ints in this order: background, title
 * text, CTA background, CTA text, matching the order of playerStyle's make call.
 */
@Suppress("UNUSED_PARAMETER")
fun ReadableMap?.extractStoriesPlayerStyle(context: Context) = playerStyle(BlazeStoriesPlayerStyle(), ::BlazeStoriesPlayerStyle)

/**
 * Same as the stories version, built on the moments defaults.
 */
@Suppress("UNUSED_PARAMETER")
fun ReadableMap?.extractMomentsPlayerStyle(context: Context) = playerStyle(BlazeMomentsPlayerStyle(), ::BlazeMomentsPlayerStyle)

/**
 * Same again, built on the videos defaults; BlazeAsyncBridgeModule.playVideos uses this one.
 */
@Suppress("UNUSED_PARAMETER")
fun ReadableMap?.extractVideosPlayerStyle(context: Context) = playerStyle(BlazeVideosPlayerStyle(), ::BlazeVideosPlayerStyle)

/**
 * The when covers both enum entries with no else branch, so a new entry stops compilation here
 * until it is given a name.
 */
fun BlazeCTAActionType.mapToReact(): String = when (this) {
    BlazeCTAActionType.DEEPLINK -> "Deeplink"
    BlazeCTAActionType.WEB -> "Web"
}
