/*
 * Which recommendation feeds the SDK may use.
 */
package com.ixsafen.blazesdk.app_configurations.models.recommendations

data class RecommendationsConfigurations(
    val supportForYou: Boolean,
    val supportTrending: Boolean,
    val supportMoreLike: Boolean,
)
