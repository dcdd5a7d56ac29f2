/*
 * The settings the SDK runs with, mapped from the server's app configuration by toAppSettings.
 */
package com.ixsafen.blazesdk.app_configurations.models

import com.ixsafen.blazesdk.app_configurations.models.ads.AdsConfigurations
import com.ixsafen.blazesdk.app_configurations.models.configurations.ConfigurationsSettings
import com.ixsafen.blazesdk.app_configurations.models.experiments.Experiment
import com.ixsafen.blazesdk.app_configurations.models.recommendations.RecommendationsConfigurations
import com.ixsafen.blazesdk.app_configurations.models.universal_links.UniversalLinksConfiguration

/**
 * The SDK-side counterpart of AppConfigurationsDto. Ads, recommendations and general
 * configurations are non-null here, so the mapping must supply them; AdsConfigurationsMapper, for
 * example, gives empty lists for a missing ads block. Platform configurations, universal links and
 * experiments may stay null.
 */
internal data class AppSettings(
    val configurations: ConfigurationsSettings,
    val platformConfigurations: Map<String, Any>?,
    val adsConfigurations: AdsConfigurations,
    val universalLinksConfiguration: UniversalLinksConfiguration?,
    val recommendationsConfigurations: RecommendationsConfigurations,
    val experiments: List<Experiment>?,
)
