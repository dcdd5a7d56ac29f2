/*
 * Which items a JavaScript style override applies to (read with gson from the override map's key).
 */
package com.ixsafen.rtnblazesdk.customization

data class BlazeReactWidgetItemCustomMapping(val key: String, val value: String)
