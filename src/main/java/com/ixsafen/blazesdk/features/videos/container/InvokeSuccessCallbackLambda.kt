/*
 * Reports a Unit success to the callback when one is given; with a null callback, invoking does
 * nothing and returns null.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.shared.results.BlazeResult

internal class InvokeSuccessCallbackLambda(
    val callback: ((BlazeResult<Unit>) -> Unit)?,
) {
    operator fun invoke() = callback?.invoke(
        BlazeResult.Success(Unit),
    )
}
