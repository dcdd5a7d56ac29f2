/*
 * Which recommendation feeds the server offers, as read from JSON.
 */
package com.ixsafen.blazesdk.app_configurations.models.recommendations

import com.google.gson.annotations.SerializedName

data class RecommendationsConfigurationsDto(
    @SerializedName("supportForYou")
    val supportForYou: Boolean? = null,
    @SerializedName("supportTrending")
    val supportTrending: Boolean? = null,
    @SerializedName("supportMoreLike")
    val supportMoreLike: Boolean? = null,
)
