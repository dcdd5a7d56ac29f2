/*
 * General settings as read from JSON; numbers come as strings, and every field may be missing.
 */
package com.ixsafen.blazesdk.app_configurations.models.configurations

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so gson uses the no-arg constructor and absent keys stay null.
 * gson's String handling also accepts a JSON number, as its text. The three likes thresholds are
 * strings here but Int in ConfigurationsSettings, so the mapping must parse them.
 */
data class ConfigurationsDto(
    @SerializedName("analyticsBatchIntervalInSeconds")
    val analyticsBatchIntervalInSeconds: String? = null,
    @SerializedName("analyticsMaxAllowedBatchSize")
    val analyticsMaxAllowedBatchSize: String? = null,
    @SerializedName("analyticsMinAllowedBatchSize")
    val analyticsMinAllowedBatchSize: String? = null,
    @SerializedName("activityFetchTimeIntervalInSeconds")
    val activityFetchTimeIntervalInSeconds: String? = null,
    @SerializedName("activitySyncMinAllowedBatchSize")
    val activitySyncMinAllowedBatchSize: String? = null,
    @SerializedName("activitySyncTimeIntervalInSeconds")
    val activitySyncTimeIntervalInSeconds: String? = null,
    @SerializedName("allowActivitySync")
    val allowActivitySync: Boolean? = null,
    @SerializedName("disableAppActivityEvents")
    val disableAppActivityEvents: Boolean? = null,
    @SerializedName("analyticsAddEntitiesInfo")
    val analyticsAddEntitiesInfo: Boolean? = null,
    @SerializedName("closedCaptionsParserURL")
    val closedCaptionsParserURL: String? = null,
    @SerializedName("remoteWidgetConfigEnabled")
    val remoteWidgetConfigEnabled: Boolean? = null,
    @SerializedName("momentsLikesThreshold")
    val momentsLikesThreshold: String? = null,
    @SerializedName("storiesLikesThreshold")
    val storiesLikesThreshold: String? = null,
    @SerializedName("videosLikesThreshold")
    val videosLikesThreshold: String? = null,
)
