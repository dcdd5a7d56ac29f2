/*
 * What a player's custom action button hands to the delegate when tapped.
 */
package com.ixsafen.blazesdk.style.shared.models

data class BlazePlayerCustomActionButtonParams(val customParams: Map<String, String>?)
