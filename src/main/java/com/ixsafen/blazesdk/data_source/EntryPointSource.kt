/*
 * The kind of caller a data source is validated for.
 */
package com.ixsafen.blazesdk.data_source

enum class EntryPointSource {
    ENTRYPOINT,
    WIDGET,
    CONTAINER,
}
