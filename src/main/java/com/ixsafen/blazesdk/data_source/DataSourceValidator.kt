/*
 * Refuses a data source that can match nothing, throwing IllegalArgumentException with the reason.
 */
package com.ixsafen.blazesdk.data_source

/**
 * Called from inside the fetch, so a refusal reaches the caller as an error result rather than a
 * crash.
 */
internal object DataSourceValidator {
    fun validate(source: BlazeDataSourceType, entryPoint: EntryPointSource) {
        // Zero and negative values are both refused.
        require(source.maxItems > 0) { "maxItems must be positive for $entryPoint, was ${source.maxItems}" }
        // A labels value of "," splits into blank parts and fails, while "a,," passes; an empty id
        // list fails because any() on it is false.
        when (source) {
            is BlazeDataSourceType.Labels ->
                require(source.labels.split(',').any { it.isNotBlank() }) { "labels must not be empty for $entryPoint" }
            is BlazeDataSourceType.Ids ->
                require(source.ids.any { it.isNotBlank() }) { "ids must not be empty for $entryPoint" }
        }
    }
}
