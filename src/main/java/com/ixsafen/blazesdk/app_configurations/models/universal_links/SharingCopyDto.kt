/*
 * Share text per content kind, as read from JSON.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

import com.google.gson.annotations.SerializedName

data class SharingCopyDto(
    @SerializedName("story")
    val story: String? = null,
    @SerializedName("moment")
    val moment: String? = null,
    @SerializedName("video")
    val video: String? = null,
)
