/*
 * An item style override as JavaScript sends it (read with gson): optional status indicator,
 * border and badge changes; a missing field keeps the layout's value. Colours are "#RRGGBB".
 */
package com.ixsafen.rtnblazesdk.customization

data class BlazeReactWidgetItemStyleOverrides(
    val statusIndicator: StateColors? = null,
    val border: StateColors? = null,
    val badge: Badge? = null,
) {
    data class StateColors(
        val isVisible: Boolean? = null,
        val size: Int? = null,
        val liveColor: String? = null,
        val unreadColor: String? = null,
        val readColor: String? = null,
    )

    data class Badge(
        val isVisible: Boolean? = null,
        val text: String? = null,
        val textColor: String? = null,
        val backgroundColor: String? = null,
    )
}
