/*
 * Forces a fresh video preparation for one container and reports the outcome to a callback on the
 * main thread. A success becomes a Unit success, and an error becomes a preparation-failure error
 * carrying the original message.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PrepareVideosAndReport(
    val containerId: String,
    val dataSource: BlazeDataSourceType,
    val cachePolicyLevel: BlazeCachingLevel,
    val shouldOrderByReadStatus: Boolean,
    val callback: (BlazeResult<Unit>) -> Unit,
) {
    suspend operator fun invoke() {
        // forcePrepare is always true here, while the load-and-display path passes false.
        val result =
            BlazeVideosPlayerContainer.internalPrepareVideos(
                containerId = containerId,
                dataSource = dataSource,
                cachePolicyLevel = cachePolicyLevel,
                shouldOrderByReadStatus = shouldOrderByReadStatus,
                forcePrepare = true,
            )
        // The prepared value never reaches the callback, which only learns that preparation
        // succeeded.
        if (result is BlazeResult.Success) {
            withContext(Dispatchers.Main) {
                NotifySuccessLambda(callback)()
            }
        }
        // Only the message is kept; the domain and reason are replaced with the container
        // content-preparation-failed pair.
        if (result is BlazeResult.Error) {
            val errorMessage = result.message
            withContext(Dispatchers.Main) {
                NotifyPreparationErrorLambda(callback, errorMessage)()
            }
        }
    }
}
