/*
 * How long fetched content is kept: NONE fetches on every load, DEFAULT keeps each data source's
 * items in memory until a load asks to clear them.
 */
package com.ixsafen.blazesdk.prefetch.models

enum class BlazeCachingLevel {
    NONE,
    DEFAULT,
}
