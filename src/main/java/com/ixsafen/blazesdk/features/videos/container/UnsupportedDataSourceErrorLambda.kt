/*
 * Reports to a callback that preparing is not allowed for a given data source. The report is a
 * container-domain error whose message embeds the data source's string form and tells the caller
 * to play the content directly.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason

internal class UnsupportedDataSourceErrorLambda(
    val callback: (BlazeResult<Unit>) -> Unit,
    val dataSource: BlazeDataSourceType,
) {
    /**
     * Each call invokes the callback once, synchronously, on the calling thread.
     */
    operator fun invoke() = callback(
        BlazeResult.Error(
            domain = ErrorDomain.CONTAINER,
            reason = ErrorReason.ILLEGAL_PREPARE_ON_DATA_SOURCE_TYPE,
            "Preparing is not supported when using $dataSource. You need to proceed to play the content directly.",
        ),
    )
}
