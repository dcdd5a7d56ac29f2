/*
 * The widget layout customisation JavaScript sends (read with gson); every field is optional and
 * a missing one keeps the preset's value. Lengths are in dp, colours "#RRGGBB".
 */
package com.ixsafen.rtnblazesdk.customization

data class BlazeReactWidgetLayout(
    val columns: Int? = null,
    val itemWidth: Int? = null,
    val itemHeight: Int? = null,
    val itemSpacing: Int? = null,
    val isImageCircle: Boolean? = null,
    val imageCornerRadius: Int? = null,
    val isTitleVisible: Boolean? = null,
    val titleTextColor: String? = null,
    val titleTextSize: Float? = null,
    val widgetItemStyle: BlazeReactWidgetItemStyleOverrides? = null,
)
