/*
 * Share link path per content kind.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

data class SharingPath(
    val stories: String,
    val moments: String,
    val videos: String,
)
