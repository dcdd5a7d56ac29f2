/*
 * Internal universal-links settings; unlike the DTO, domain, protocol and valid protocols are
 * non-null.
 */
package com.ixsafen.blazesdk.app_configurations.models.universal_links

internal data class UniversalLinksConfiguration(
    val sharingCopy: SharingCopy?,
    val sharingPath: SharingPath?,
    val shareDomain: String,
    val shareProtocol: String,
    val validProtocols: List<String>
)
