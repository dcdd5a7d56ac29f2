/*
 * Reports a failed-playing-content container error carrying the given message to an optional
 * callback. With a null callback, the call does nothing.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason

internal class NotifyPlayErrorLambda(
    val callback: ((BlazeResult<Unit>) -> Unit)?,
    val errorMessage: String,
) {
    operator fun invoke() = callback?.invoke(
        BlazeResult.Error(
            domain =
                ErrorDomain.CONTAINER,
            reason = ErrorReason.FAILED_PLAYING_CONTENT_CONTAINER,
            message = errorMessage,
        ),
    )
}
