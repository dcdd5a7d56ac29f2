/*
 * Reports a content-preparation failure to a required callback as a container-domain error. The
 * given message is passed through unchanged, and the callback runs on whichever thread invokes
 * this object.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason

internal class NotifyPreparationErrorLambda(
    val callback: (BlazeResult<Unit>) -> Unit,
    val errorMessage: String,
) {
    operator fun invoke() = callback(
        BlazeResult.Error(
            domain =
                ErrorDomain.CONTAINER,
            reason = ErrorReason.CONTENT_PREPARATION_FAILED,
            message = errorMessage,
        ),
    )
}
