/*
 * An error to report to the global delegate.
 */
package com.ixsafen.blazesdk.utils.models.internal_response

import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason

internal data class ErrorResponse(val domain: ErrorDomain, val reason: ErrorReason, val message: String)
