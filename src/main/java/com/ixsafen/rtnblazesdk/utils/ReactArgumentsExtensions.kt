/*
 * Reading what JavaScript passes: command arguments, the data source map and the caching level.
 * A data source is {type: "labels", labels: "a,b", maxItems?} or {type: "ids", ids: [...],
 * maxItems?}; anything else gives null.
 */
package com.ixsafen.rtnblazesdk.utils

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.ixsafen.rtnblazesdk.utils.parsing.parseJson
import com.ixsafen.rtnblazesdk.utils.parsing.toJsonString
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel

fun ReadableArray.isNotEmpty(): Boolean = size() > 0

fun ReadableArray.getBooleanOrNull(index: Int): Boolean? =
    if (index < size() && getType(index) == ReadableType.Boolean) getBoolean(index) else null

fun String.extractCachingLevel(): BlazeCachingLevel? = BlazeCachingLevel.entries.firstOrNull { it.name.equals(this, ignoreCase = true) }

fun ReadableMap.extractDataSource(): BlazeDataSourceType? =
    runCatching { toJsonString().parseJson<BlazeReactDataSource>() }.getOrNull()?.toDataSource()

/** A data source as JavaScript sends it, read with gson. */
internal data class BlazeReactDataSource(val type: String?, val labels: String?, val ids: List<String>?, val maxItems: Int?) {
    fun toDataSource(): BlazeDataSourceType? = when (type) {
        "labels" -> labels?.let { BlazeDataSourceType.Labels(it, maxItems ?: BlazeDataSourceType.DEFAULT_MAX_ITEMS) }
        "ids" -> ids?.let { BlazeDataSourceType.Ids(it, maxItems ?: BlazeDataSourceType.DEFAULT_MAX_ITEMS) }
        else -> null
    }
}
