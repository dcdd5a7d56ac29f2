/*
 * Launches the videos player for an entry point: it validates the data source, then either plays
 * videos already prepared in VideoPlaybackCache or fetches them first and plays them. Every
 * outcome that reaches the callback is a BlazeResult in the ENTRY_POINT domain. Validation,
 * empty-list and fetch failures are delivered on Dispatchers.Main, while playback outcomes are
 * rewrapped by the companion helpers. launch suspends, so it must run inside a coroutine.
 */
package com.ixsafen.blazesdk.shared.services

import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.DataSourceValidator
import com.ixsafen.blazesdk.data_source.EntryPointSource
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.extentions.errorReport
import com.ixsafen.blazesdk.features.videos.repos.VideoPlaybackCache
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.utils.models.internal_response.ErrorResponse
import com.ixsafen.blazesdk.utils.models.internal_response.FailureResponse
import com.ixsafen.blazesdk.utils.models.internal_response.ListResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor fixes one launch: the data source, the player style, whether cached videos are
 * dropped, the analytics start trigger, and the callback that gets the final result.
 */
internal class EntryPointVideosLauncher(
    private val dataSourceType: BlazeDataSourceType,
    private val style: BlazeVideosPlayerStyle,
    private val clearCache: Boolean,
    private val trigger: EventStartTrigger,
    private val callback: (BlazeResult<Unit>) -> Unit,
) {
    suspend fun launch() {
        try {
            // Any exception thrown by validation is reported with reason
            // INVALID_DATA_SOURCE_TYPE_PROVIDED, and the method returns early, so nothing is
            // looked up or played.
            DataSourceValidator.validate(dataSourceType, EntryPointSource.ENTRYPOINT)
        } catch (e: Exception) {
            val errorResponse =
                ErrorResponse(
                    ErrorDomain.ENTRY_POINT,
                    ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED,
                    e.message ?: "data source is invalid",
                )
            VideoPlaybackService.errorReport(errorResponse)
            withContext(Dispatchers.Main) {
                callback(
                    BlazeResult.Error(
                        ErrorDomain.ENTRY_POINT,
                        ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED,
                        "Failed to launch entry point: ${e.message ?: "data source is invalid"}",
                    ),
                )
            }
            return
        }

        // Prepared videos are looked up under the data source's string form with "prepare"
        // appended, so a representation "abc" gives the id "abcprepare". The fetch path later
        // reassigns this variable.
        var id = dataSourceType.stringRepresentation + "prepare"
        val key = dataSourceType.stringRepresentation

        val preparedVideos = VideoPlaybackCache.get(id)

        // The player receives a copy made by blazeDeepCopy, never the caller's style instance.
        val styleCopy = style.blazeDeepCopy()
        if (preparedVideos.isNotEmpty()) {
            // preparedVideos was read before this clear, so clearing does not change which branch
            // runs for this call.
            if (clearCache) {
                VideoPlaybackCache.clear(id)
            }
            // On the prepared path, a playback error is reported as FAILED_FETCHING_CONTENT,
            // through notifyFetchResult.
            VideoPlaybackService.play(
                id,
                dataSourceType.analyticsLabelExpressionRepresentation,
                styleCopy,
                trigger,
            ) {
                notifyFetchResult(callback, it)
            }
        } else {
            // The fetch uses a fixed id, but playback afterwards uses key, the plain string
            // representation, not the "prepare" id.
            id = "entry_points_broadcast_id"
            when (
                val response =
                    VideoPlaybackCache.getVideos(
                        dataSourceType,
                        key,
                        id,
                        clearCache = clearCache,
                    )
            ) {
                is ListResponse -> {
                    // An empty fetched list never calls play; the caller gets NO_ITEMS_FOUND
                    // instead. Any response other than ListResponse or FailureResponse ends the
                    // call without invoking the callback.
                    if (response.list.isNotEmpty()) {
                        VideoPlaybackService.play(
                            key,
                            dataSourceType.analyticsLabelExpressionRepresentation,
                            styleCopy,
                            trigger,
                        ) {
                            notifyPlayingResult(callback, it)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            callback(
                                BlazeResult.Error(
                                    ErrorDomain.ENTRY_POINT,
                                    ErrorReason.NO_ITEMS_FOUND,
                                    "No items found for the provided data source.",
                                ),
                            )
                        }
                    }
                }

                is FailureResponse -> {
                    // A fetch failure keeps the reason from the response and adds its exception
                    // message to the text.
                    withContext(Dispatchers.Main) {
                        callback(
                            BlazeResult.Error(
                                ErrorDomain.ENTRY_POINT,
                                response.reason,
                                "Failed to fetch content for the provided data source. Reason: ${response.exceptionMessage}",
                            ),
                        )
                    }
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Maps a playback result for the fetched path: success becomes Success(Unit), and an error
         * keeps its message (or a default if it is null) but takes the reason
         * FAILED_PLAYING_VIDEO.
         */
        private fun notifyPlayingResult(
            callback: (BlazeResult<Unit>) -> Unit,
            result: BlazeResult<Unit>,
        ): Unit =
            when (result) {
                is BlazeResult.Success -> {
                    callback(BlazeResult.Success(Unit))
                }

                is BlazeResult.Error -> {
                    callback(
                        BlazeResult.Error(
                            ErrorDomain.ENTRY_POINT,
                            ErrorReason.FAILED_PLAYING_VIDEO,
                            result.message ?: "failed Playing videos",
                        ),
                    )
                }
            }

        /**
         * Like notifyPlayingResult, but an error drops its original message and uses the fixed
         * reason FAILED_FETCHING_CONTENT.
         */
        private fun notifyFetchResult(
            callback: (BlazeResult<Unit>) -> Unit,
            result: BlazeResult<Unit>,
        ): Unit =
            when (result) {
                is BlazeResult.Success -> {
                    callback(BlazeResult.Success(Unit))
                }

                is BlazeResult.Error -> {
                    callback(
                        BlazeResult.Error(
                            ErrorDomain.ENTRY_POINT,
                            ErrorReason.FAILED_FETCHING_CONTENT,
                            "failed fetching content",
                        ),
                    )
                }
            }
    }
}
