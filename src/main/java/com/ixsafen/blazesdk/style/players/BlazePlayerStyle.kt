/*
 * What the player screen applies from a stories, moments or videos player style.
 */
package com.ixsafen.blazesdk.style.players

interface BlazePlayerStyle {
    val backgroundColor: Int
    val titleTextColor: Int
    val ctaBackgroundColor: Int
    val ctaTextColor: Int
}
