/*
 * Holds the universal-links settings as read from JSON, each property bound by SerializedName to
 * its same-named key; every property is nullable and defaults to null.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

import com.google.gson.annotations.SerializedName

data class UniversalLinksConfigurationDto(
    @SerializedName("sharingCopy")
    val sharingCopy: SharingCopyDto? = null,
    @SerializedName("sharingPath")
    val sharingPath: SharingPathDto? = null,
    @SerializedName("shareDomain")
    val shareDomain: String? = null,
    @SerializedName("shareProtocol")
    val shareProtocol: String? = null,
    @SerializedName("validProtocols")
    val validProtocols: List<String>? = null
)
