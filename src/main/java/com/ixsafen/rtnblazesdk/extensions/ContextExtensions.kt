/*
 * Converts a length in pixels to density-independent pixels for this context's screen.
 */
package com.ixsafen.rtnblazesdk.extensions

import android.content.Context

fun Context.convertPixelsToDp(px: Int): Float = px / resources.displayMetrics.density
