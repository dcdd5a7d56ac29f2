/*
 * Maps the ad settings read from JSON to AdsConfigurations. An entry whose type is unknown for its
 * kind, or that lacks indexes or a time, is dropped; a missing preload distance becomes
 * DEFAULT_PRELOAD_ITEMS_DISTANCE, and a missing block gives empty lists.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

import com.ixsafen.blazesdk.app_configurations.models.ads.AdsConfigurationsDto.AdConfigDto
import java.util.Date

internal object AdsConfigurationsMapper {
    private const val FIXED_PAGES_INDEX = "fixedPagesIndex"
    private const val FIXED_ITEMS_INDEX = "fixedItemsIndex"
    private const val DEFAULT_PRELOAD_ITEMS_DISTANCE = 2

    fun toAdsConfigurations(dto: AdsConfigurationsDto?): AdsConfigurations =
        AdsConfigurations(
            storyAdsConfigs = dto?.stories.orEmpty().mapNotNull { entry ->
                entry.window(FIXED_PAGES_INDEX)?.let { (indexes, start, end) ->
                    AdsConfigurations.StoryAdsConfig(FixedPagesIndex(indexes), start, end, entry.preloadDistance())
                }
            },
            momentsAdsConfigs = dto?.moments.orEmpty().mapNotNull { entry ->
                entry.window(FIXED_ITEMS_INDEX)?.let { (indexes, start, end) ->
                    AdsConfigurations.MomentsAdsConfig(FixedItemsIndex(indexes), start, end, entry.preloadDistance())
                }
            },
            videosAdsConfigs = dto?.videos.orEmpty().mapNotNull { entry ->
                entry.window(FIXED_ITEMS_INDEX)?.let { (indexes, start, end) ->
                    AdsConfigurations.VideosAdsConfig(FixedItemsIndex(indexes), start, end)
                }
            },
        )

    private fun AdConfigDto.window(expectedType: String): Triple<List<Int>, Date, Date>? {
        if (type != expectedType) return null
        return Triple(indexes ?: return null, Date(startTime ?: return null), Date(endTime ?: return null))
    }

    private fun AdConfigDto.preloadDistance(): Int = preloadItemsDistance ?: DEFAULT_PRELOAD_ITEMS_DISTANCE
}
