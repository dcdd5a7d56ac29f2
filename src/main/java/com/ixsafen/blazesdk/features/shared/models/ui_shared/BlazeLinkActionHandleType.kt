/*
 * Who opens a link from the player's body text: the app as a deep link, or the SDK in a browser.
 */
package com.ixsafen.blazesdk.features.shared.models.ui_shared

enum class BlazeLinkActionHandleType {
    DEEPLINK,
    BROWSER,
}
