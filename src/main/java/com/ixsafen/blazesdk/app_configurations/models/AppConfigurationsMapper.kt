/*
 * Maps the raw configuration payload into the SDK's settings model in one pass. Scalar
 * configuration values get fallback strings or false, and three like-threshold strings are parsed
 * to Int. Nested universal-link, recommendation and experiment blocks are rebuilt as domain
 * objects. Ad settings are delegated to AdsConfigurationsMapper, while platformConfigurations is
 * handed through unchanged.
 */
package com.ixsafen.blazesdk.app_configurations.models

import com.ixsafen.blazesdk.app_configurations.models.ads.AdsConfigurationsMapper
import com.ixsafen.blazesdk.app_configurations.models.configurations.ConfigurationsSettings
import com.ixsafen.blazesdk.app_configurations.models.experiments.Experiment
import com.ixsafen.blazesdk.app_configurations.models.recommendations.RecommendationsConfigurations
import com.ixsafen.blazesdk.app_configurations.models.universal_links.SharingCopy
import com.ixsafen.blazesdk.app_configurations.models.universal_links.SharingPath
import com.ixsafen.blazesdk.app_configurations.models.universal_links.UniversalLinksConfiguration

/**
 * Converts an AppConfigurationsDto to an AppSettings domain model.
 * Applies default values when fields are null in the DTO.
 *
 * @return The corresponding AppSettings domain model
 */
internal fun AppConfigurationsDto.toAppSettings(): AppSettings {
    // Intervals and batch sizes remain strings in the domain model, so a null is replaced by a
    // string default such as "4" or "300" and nothing is parsed or range-checked here.
    val configurations = ConfigurationsSettings(
        analyticsBatchIntervalInSeconds = this.configurations.analyticsBatchIntervalInSeconds ?: "4",
        analyticsMaxAllowedBatchSize = this.configurations.analyticsMaxAllowedBatchSize ?: "80",
        analyticsMinAllowedBatchSize = this.configurations.analyticsMinAllowedBatchSize ?: "4",
        activityFetchTimeIntervalInSeconds = this.configurations.activityFetchTimeIntervalInSeconds
            ?: "300",
        activitySyncMinAllowedBatchSize = this.configurations.activitySyncMinAllowedBatchSize
            ?: "10",
        activitySyncTimeIntervalInSeconds = this.configurations.activitySyncTimeIntervalInSeconds
            ?: "20",
        allowActivitySync = this.configurations.allowActivitySync ?: false,
        disableAppActivityEvents = this.configurations.disableAppActivityEvents ?: false,
        analyticsAddEntitiesInfo = this.configurations.analyticsAddEntitiesInfo ?: false,
        closedCaptionsParserURL = this.configurations.closedCaptionsParserURL,
        remoteWidgetConfigEnabled = this.configurations.remoteWidgetConfigEnabled ?: false,
        momentsLikesThreshold = this.configurations.momentsLikesThreshold?.let {
            // A threshold that is present but not a valid integer, such as "12a" or "1.5", falls
            // back to 0 just like a missing one, and the stories and videos thresholds below
            // repeat this rule.
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } ?: 0,
        storiesLikesThreshold = this.configurations.storiesLikesThreshold?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } ?: 0,
        videosLikesThreshold = this.configurations.videosLikesThreshold?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } ?: 0,

        )


    // Convert to domain model structures
    val adsConfigurations = AdsConfigurationsMapper.toAdsConfigurations(this.adsConfigurations)

    // A missing universal-links block leaves the result null. Recommendations below are different:
    // they always produce an object.
    val universalLinksConfiguration = this.universalLinksConfiguration?.let {
        // Missing copy text for a content type becomes an empty string. A missing sharing path
        // instead falls back to the plural type name, for example "stories".
        val sharingCopy = it.sharingCopy?.let { copyDto ->
            SharingCopy(
                story = copyDto.story ?: "",
                moment = copyDto.moment ?: "",
                video = copyDto.video ?: ""
            )
        }

        val sharingPath = it.sharingPath?.let { pathDto ->
            SharingPath(
                stories = pathDto.stories ?: "stories",
                moments = pathDto.moments ?: "moments",
                videos = pathDto.videos ?: "videos",
            )
        }

        // Null entries in validProtocols are dropped, so ["https", null] yields ["https"], and a
        // missing list becomes empty rather than null.
        UniversalLinksConfiguration(
            sharingCopy = sharingCopy,
            sharingPath = sharingPath,
            shareDomain = it.shareDomain ?: "",
            shareProtocol = it.shareProtocol ?: "",
            validProtocols = it.validProtocols?.filterNotNull() ?: listOf()
        )
    }

    // When the block is absent, all three flags default to false, so callers never receive a null
    // recommendations object.
    val recommendationsConfigurations = this.recommendationsConfigurations?.let {
        RecommendationsConfigurations(
            supportForYou = it.supportForYou ?: false,
            supportTrending = it.supportTrending ?: false,
            supportMoreLike = it.supportMoreLike ?: false
        )
    } ?: RecommendationsConfigurations(
        supportForYou = false,
        supportTrending = false,
        supportMoreLike = false
    )

    // Experiments are copied field by field with no defaults applied, and a missing list stays
    // null instead of becoming empty.
    val experiments = this.experiments?.map {
        Experiment(
            id = it.id,
            type = it.type,
            variants = it.variants
        )
    }

    return AppSettings(
        configurations = configurations,
        platformConfigurations = this.platformConfigurations,
        adsConfigurations = adsConfigurations,
        universalLinksConfiguration = universalLinksConfiguration,
        recommendationsConfigurations = recommendationsConfigurations,
        experiments = experiments
    )
}
