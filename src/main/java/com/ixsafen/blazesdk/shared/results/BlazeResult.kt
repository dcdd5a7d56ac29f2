/*
 * The outcome of an SDK call: a value, or an error telling where (domain) and why (reason) it
 * failed.
 */
package com.ixsafen.blazesdk.shared.results

sealed class BlazeResult<out T> {
    data class Success<out T>(val value: T) : BlazeResult<T>()

    data class Error(
        val domain: ErrorDomain,
        val reason: ErrorReason,
        val message: String,
        val cause: Throwable? = null,
    ) : BlazeResult<Nothing>()
}
