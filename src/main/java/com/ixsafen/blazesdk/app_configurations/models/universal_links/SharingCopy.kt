/*
 * Share text per content kind.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

data class SharingCopy(
    val story: String,
    val moment: String,
    val video: String,
)
