/*
 * One story, moment or video as the content server sends it: its media URLs in play order, an
 * optional body text (HTML, whose links the player hands to the delegates) and an optional
 * call-to-action.
 */
package com.ixsafen.blazesdk.shared.network

import com.google.gson.annotations.SerializedName

internal data class BlazeContentItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("bodyText")
    val bodyText: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("isLive")
    val isLive: Boolean,
    @SerializedName("isRead")
    val isRead: Boolean,
    @SerializedName("mediaUrls")
    val mediaUrls: List<String>,
    @SerializedName("cta")
    val cta: Cta?,
) {
    data class Cta(
        @SerializedName("type")
        val type: String,
        @SerializedName("text")
        val text: String,
        @SerializedName("url")
        val url: String,
    )
}
