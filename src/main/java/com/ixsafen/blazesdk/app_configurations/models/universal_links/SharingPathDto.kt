/*
 * Share link path per content kind, as read from JSON.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

import com.google.gson.annotations.SerializedName

data class SharingPathDto(
    @SerializedName("stories")
    val stories: String? = null,
    @SerializedName("moments")
    val moments: String? = null,
    @SerializedName("videos")
    val videos: String? = null,
)
