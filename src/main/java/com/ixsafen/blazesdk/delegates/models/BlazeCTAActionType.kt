/*
 * What an item's call-to-action opens: a deep link into the app or a web page.
 */
package com.ixsafen.blazesdk.delegates.models

enum class BlazeCTAActionType {
    DEEPLINK,
    WEB,
}
