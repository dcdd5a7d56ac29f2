/*
 * The part of the SDK an error comes from.
 */
package com.ixsafen.blazesdk.shared.results

enum class ErrorDomain {
    INIT,
    ENTRY_POINT,
    CONTAINER,
    WIDGET,
    GENERAL,
}
