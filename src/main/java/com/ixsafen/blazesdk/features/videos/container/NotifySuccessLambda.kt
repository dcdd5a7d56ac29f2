/*
 * Wraps a callback so that invoking the object reports a Unit success to it.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.shared.results.BlazeResult

internal class NotifySuccessLambda(
    val callback: (BlazeResult<Unit>) -> Unit,
) {
    operator fun invoke() = callback(
        BlazeResult.Success(Unit),
    )
}
