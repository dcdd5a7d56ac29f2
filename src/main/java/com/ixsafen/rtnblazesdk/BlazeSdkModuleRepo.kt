/*
 * What JavaScript set through BlazeSdkModule that the widget views read: the caching level given
 * to init, used when a widget names none.
 */
package com.ixsafen.rtnblazesdk

import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel

internal object BlazeSdkModuleRepo {
    var cachingLevel: BlazeCachingLevel? = null
}
