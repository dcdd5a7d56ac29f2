/*
 * Ad settings per content kind as read from JSON. Each entry names its placement type
 * ("fixedPagesIndex" for stories, "fixedItemsIndex" for moments and videos) with its indexes, and
 * a window in epoch milliseconds.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

import com.google.gson.annotations.SerializedName

data class AdsConfigurationsDto(
    @SerializedName("stories")
    val stories: List<AdConfigDto>? = null,
    @SerializedName("moments")
    val moments: List<AdConfigDto>? = null,
    @SerializedName("videos")
    val videos: List<AdConfigDto>? = null,
) {
    data class AdConfigDto(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("indexes")
        val indexes: List<Int>? = null,
        @SerializedName("startTime")
        val startTime: Long? = null,
        @SerializedName("endTime")
        val endTime: Long? = null,
        @SerializedName("preloadItemsDistance")
        val preloadItemsDistance: Int? = null,
    )
}
