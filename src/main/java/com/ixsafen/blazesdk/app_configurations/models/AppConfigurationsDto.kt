/*
 * The app configuration as the server sends it (JSON read by gson); every block but
 * configurations may be missing.
 */
package com.ixsafen.blazesdk.app_configurations.models

import com.google.gson.annotations.SerializedName
import com.ixsafen.blazesdk.app_configurations.models.ads.AdsConfigurationsDto
import com.ixsafen.blazesdk.app_configurations.models.configurations.ConfigurationsDto
import com.ixsafen.blazesdk.app_configurations.models.experiments.ExperimentDto
import com.ixsafen.blazesdk.app_configurations.models.recommendations.RecommendationsConfigurationsDto
import com.ixsafen.blazesdk.app_configurations.models.universal_links.UniversalLinksConfigurationDto

/**
 * The root that gson fills from the server's configuration JSON. Every parameter has a default, so
 * Kotlin gives the class a no-arg constructor and absent keys keep their defaults. An explicit
 * JSON null still sets configurations to null despite its type. platformConfigurations keeps
 * whatever gson builds for untyped JSON, such as Double numbers and nested maps.
 */
data class AppConfigurationsDto(
    @SerializedName("configurations")
    val configurations: ConfigurationsDto = ConfigurationsDto(),
    @SerializedName("platformConfigurations")
    val platformConfigurations: Map<String, Any>? = null,
    @SerializedName("adsConfigurations")
    val adsConfigurations: AdsConfigurationsDto? = null,
    @SerializedName("universalLinksConfiguration")
    val universalLinksConfiguration: UniversalLinksConfigurationDto? = null,
    @SerializedName("recommendationsConfigurations")
    val recommendationsConfigurations: RecommendationsConfigurationsDto? = null,
    @SerializedName("experiments")
    val experiments: List<ExperimentDto>? = null,
)
