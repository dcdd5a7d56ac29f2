/*
 * Runs a queued video preparation. It suspends until a completion signal arrives on the
 * container's shared channel, then marks videos as not prepared. It then hands its stored
 * arguments to internalPrepareVideos and returns that result unchanged.
 */
package com.ixsafen.blazesdk.features.videos.container

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult

internal class PrepareVideosAfterCompletion(
    val containerId: String,
    val dataSource: BlazeDataSourceType,
    val cachePolicyLevel: BlazeCachingLevel,
    val shouldOrderByReadStatus: Boolean,
    val forcePrepare: Boolean,
) {
    suspend fun invoke(): BlazeResult<*> {
        // Waits for the running preparation to complete before preparing again.
        BlazeVideosPlayerContainer.preparationCompletionChannel.receive()
        // The flag is cleared only after the signal is received. It then refers to the preparation
        // about to start rather than the one that just finished.
        BlazeVideosPlayerContainer.areVideosCurrentlyPrepared.set(false)
        return BlazeVideosPlayerContainer.internalPrepareVideos(
            containerId = containerId,
            dataSource = dataSource,
            cachePolicyLevel = cachePolicyLevel,
            shouldOrderByReadStatus = shouldOrderByReadStatus,
            forcePrepare = forcePrepare,
        )
    }
}
