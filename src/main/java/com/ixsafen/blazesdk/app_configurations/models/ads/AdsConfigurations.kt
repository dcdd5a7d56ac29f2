/*
 * Groups ad scheduling settings by content kind: each stories, moments or videos entry pairs an ad
 * type with a Date window, and only story and moment entries carry a preload item distance.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

import java.util.Date

public data class AdsConfigurations(
    val storyAdsConfigs: List<StoryAdsConfig>,
    val momentsAdsConfigs: List<MomentsAdsConfig>,
    val videosAdsConfigs: List<VideosAdsConfig>,
) {
    public data class StoryAdsConfig(
        public val type: StoryAdsType,
        public val startTime: Date,
        public val endTime: Date,
        public val preloadItemsDistance: Int,
    )

    public data class MomentsAdsConfig(
        public val type: MomentsAdsType,
        public val startTime: Date,
        public val endTime: Date,
        public val preloadItemsDistance: Int,
    )

    public data class VideosAdsConfig(
        public val type: VideosAdsType,
        public val startTime: Date,
        public val endTime: Date,
    )
}
