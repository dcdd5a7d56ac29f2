/*
 * Story ad placement given as an explicit list of page indexes.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

public data class FixedPagesIndex(public val pageIndexes: List<Int>) : StoryAdsType
