/*
 * Where ads go among videos items.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

public sealed interface VideosAdsType
