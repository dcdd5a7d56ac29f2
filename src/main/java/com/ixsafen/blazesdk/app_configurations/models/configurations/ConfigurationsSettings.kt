/*
 * General settings with the mapper's defaults applied; intervals and batch sizes stay strings.
 */
package com.ixsafen.blazesdk.app_configurations.models.configurations

/**
 * Only closedCaptionsParserURL may be null, so each other null from ConfigurationsDto must be
 * replaced by a default first. The likes thresholds are the only values already converted to Int.
 */
internal data class ConfigurationsSettings(
    val analyticsBatchIntervalInSeconds: String,
    val analyticsMaxAllowedBatchSize: String,
    val analyticsMinAllowedBatchSize: String,
    val activityFetchTimeIntervalInSeconds: String,
    val activitySyncMinAllowedBatchSize: String,
    val activitySyncTimeIntervalInSeconds: String,
    val allowActivitySync: Boolean,
    val disableAppActivityEvents: Boolean,
    val analyticsAddEntitiesInfo: Boolean,
    val closedCaptionsParserURL: String?,
    val remoteWidgetConfigEnabled: Boolean,
    val momentsLikesThreshold: Int,
    val storiesLikesThreshold: Int,
    val videosLikesThreshold: Int,
)
