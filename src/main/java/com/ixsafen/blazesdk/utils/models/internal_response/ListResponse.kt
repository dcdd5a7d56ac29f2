/*
 * A fetch that succeeded, with its items (possibly none).
 */
package com.ixsafen.blazesdk.utils.models.internal_response

import com.ixsafen.blazesdk.shared.network.BlazeContentItem

internal data class ListResponse(val list: List<BlazeContentItem>) : InternalResponse
