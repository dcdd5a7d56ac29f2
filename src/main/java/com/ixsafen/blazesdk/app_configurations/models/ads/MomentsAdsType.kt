/*
 * Where ads go among moments items.
 */
package com.ixsafen.blazesdk.app_configurations.models.ads

public sealed interface MomentsAdsType
