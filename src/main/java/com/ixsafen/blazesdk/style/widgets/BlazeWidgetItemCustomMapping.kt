/*
 * Picks the items a style override applies to: those whose attribute `key` (id, title, isLive or
 * isRead) equals `value`.
 */
package com.ixsafen.blazesdk.style.widgets

data class BlazeWidgetItemCustomMapping(val key: String, val value: String)
