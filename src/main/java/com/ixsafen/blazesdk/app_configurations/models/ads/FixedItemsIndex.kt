/*
 * Moments or videos ad placement given as an explicit list of item indexes.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

public data class FixedItemsIndex(public val itemIndexes: List<Int>) : MomentsAdsType, VideosAdsType
