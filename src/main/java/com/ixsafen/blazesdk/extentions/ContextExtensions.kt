/*
 * A context whose configuration uses the given View.LAYOUT_DIRECTION_* value; null keeps the
 * device's direction.
 */
package com.ixsafen.blazesdk.extentions

import android.content.Context
import android.content.res.Configuration
import android.view.View

/**
 * Returns a new context and leaves this context's resources unchanged, so only views inflated from
 * the returned context use the direction.
 */
fun Context.withLayoutDirection(direction: Int?): Context {
    direction ?: return this
    val configuration = Configuration(resources.configuration)
    // Every value other than RTL, including INHERIT and LOCALE, is treated as LTR.
    val layoutDirection = if (direction == View.LAYOUT_DIRECTION_RTL) {
        Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
    } else {
        Configuration.SCREENLAYOUT_LAYOUTDIR_LTR
    }
    // Clears only the layout-direction bits, keeping the size and other screenLayout flags.
    configuration.screenLayout =
        (configuration.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK.inv()) or layoutDirection
    return createConfigurationContext(configuration)
}
