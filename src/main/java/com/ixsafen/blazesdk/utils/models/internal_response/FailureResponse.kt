/*
 * A fetch that failed: why, and the underlying exception's message.
 */
package com.ixsafen.blazesdk.utils.models.internal_response

import com.ixsafen.blazesdk.shared.results.ErrorReason

internal data class FailureResponse(val reason: ErrorReason, val exceptionMessage: String?) : InternalResponse
