/*
 * Where ads go among a story's pages.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

public sealed interface StoryAdsType
