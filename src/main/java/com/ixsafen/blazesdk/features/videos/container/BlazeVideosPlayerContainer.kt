/*
 * Plays a data source's videos inside a host view (containerView). prepareVideos fetches them
 * ahead and reports; startPlaying shows the player in the view, preparing first when needed, and
 * ties the player's calls to playerInContainerDelegate while the host is resumed. A source by ids
 * can't be prepared, only played. Prepared videos are kept under the source's string form with
 * "prepare" appended, where an entry point playing the same source finds them too.
 */
package com.ixsafen.blazesdk.features.videos.container

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.DataSourceValidator
import com.ixsafen.blazesdk.data_source.EntryPointSource
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.features.videos.repos.VideoPlaybackCache
import com.ixsafen.blazesdk.players.PlayerArgs
import com.ixsafen.blazesdk.players.PlayerBroadcastRegistry
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.network.BlazeContentItem
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.utils.models.internal_response.FailureResponse
import com.ixsafen.blazesdk.utils.models.internal_response.ListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance per host view; the defaults give DEFAULT caching, no reordering by read status, a
 * default-styled player and no delegate of its own.
 */
class BlazeVideosPlayerContainer(
    val containerView: ViewGroup,
    val containerId: String,
    val dataSource: BlazeDataSourceType,
    val cachePolicyLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT,
    val shouldOrderVideosByReadStatus: Boolean = false,
    val playerStyle: BlazeVideosPlayerStyle = BlazeVideosPlayerStyle(),
    val playerInContainerDelegate: BlazeWidgetDelegate? = null,
) {
    /**
     * Computed on each read from containerId, so "home" gives "container_home";
     * internalPrepareVideos uses the same function, so the registry and the cache agree on the id.
     */
    internal val broadcasterId: String get() = broadcasterIdOf(containerId)

    internal var videosPlayerView: VideosPlayerView? = null

    /**
     * A getter, so each read builds fresh args from whatever is stored under the prepared key at
     * that moment: an empty item list if nothing was prepared, starting at index 0, labelled by
     * the source's label expression.
     */
    internal val videosArgs: PlayerArgs
        get() = PlayerArgs(
            BlazePlayerType.VIDEOS,
            broadcasterId,
            dataSource.analyticsLabelExpressionRepresentation,
            VideoPlaybackCache.get(preparedKeyOf(dataSource)),
            playerStyle,
            EventStartTrigger.CONTAINER,
        )

    /** Fetches the videos now, so startPlaying (or an entry point) shows them at once. */
    fun prepareVideos(completion: (BlazeResult<Unit>) -> Unit) {
        // An Ids source is rejected at once on the calling thread, before any coroutine starts;
        // the error lambda is built, invoked and its result returned.
        if (dataSource is BlazeDataSourceType.Ids) return UnsupportedDataSourceErrorLambda(completion, dataSource)()
        // Returns immediately; completion is reported later from the coroutine.
        BlazeSDK.scope.launch {
            PrepareVideosAndReport(
                containerId = containerId,
                dataSource = dataSource,
                cachePolicyLevel = cachePolicyLevel,
                shouldOrderByReadStatus = shouldOrderVideosByReadStatus,
                callback = completion,
            )()
        }
    }

    /** Waits for the preparation under way (or the last one) to complete, then prepares again. */
    fun prepareVideosAfterCompletion(completion: (BlazeResult<Unit>) -> Unit) {
        if (dataSource is BlazeDataSourceType.Ids) return UnsupportedDataSourceErrorLambda(completion, dataSource)()
        BlazeSDK.scope.launch {
            // Runs the waiting step with forcePrepare = true and keeps its result for the report
            // below.
            val result = PrepareVideosAfterCompletion(
                containerId, dataSource, cachePolicyLevel, shouldOrderVideosByReadStatus, forcePrepare = true,
            ).invoke()
            // Completion is always called on the main thread, whichever dispatcher the step ended
            // on.
            withContext(Dispatchers.Main) {
                // Every result that is not an Error counts as success; whatever it carries is not
                // passed on.
                if (result is BlazeResult.Error) {
                    // Only the message is forwarded; the error's domain and reason are dropped
                    // here.
                    NotifyPreparationErrorLambda(callback = completion, errorMessage = result.message)()
                } else {
                    NotifySuccessLambda(callback = completion)()
                }
            }
        }
    }

    /** Shows the player in containerView; [completion] gets Success also when there is nothing to show. */
    fun startPlaying(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        completion: ((BlazeResult<Unit>) -> Unit)? = null,
    ) {
        // Each call adds another observer, tied to this container and the host view's context,
        // before loading begins.
        lifecycleOwner.lifecycle.addObserver(VideosContainerLifecycleObserver(this, containerView.context))
        BlazeSDK.scope.launch {
            // Loading runs on the SDK scope; completion is optional, so a null one is passed
            // through as is.
            LoadAndDisplayVideosLambda(
                container = this@BlazeVideosPlayerContainer,
                lifecycleOwner = lifecycleOwner,
                viewModelStoreOwner = viewModelStoreOwner,
                callback = completion,
            )()
        }
    }

    /**
     * The context is unused; only broadcasterId matters, and if no broadcaster was set up under it
     * the registry call does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    internal fun registerBroadcastReceivers(context: Context) =
        PlayerBroadcastRegistry.setReceiving(broadcasterId, receiving = true)

    /**
     * While not receiving, broadcasts skip this container's delegate, but the global delegate
     * still gets every call.
     */
    @Suppress("UNUSED_PARAMETER")
    internal fun unregisterBroadcastReceivers(context: Context) =
        PlayerBroadcastRegistry.setReceiving(broadcasterId, receiving = false)

    companion object {
        // Shared by all containers; CONFLATED keeps at most one pending signal, so trySend never
        // suspends and several preparations before a receive collapse into one.
        internal val preparationCompletionChannel = Channel<Unit>(Channel.CONFLATED)
        // Shared by all containers and set by any successful fetch, whatever its data source.
        internal val areVideosCurrentlyPrepared = AtomicBoolean(false)

        private fun broadcasterIdOf(containerId: String) = "container_$containerId"

        // No separator: a source whose string form is "abc" is stored under "abcprepare";
        // containers on the same source share this entry, and the latest put decides its
        // broadcaster.
        private fun preparedKeyOf(dataSource: BlazeDataSourceType) = dataSource.stringRepresentation + "prepare"

        /** The container's videos, from the prepared ones unless [forcePrepare], else fetched. */
        internal suspend fun internalPrepareVideos(
            containerId: String,
            dataSource: BlazeDataSourceType,
            cachePolicyLevel: BlazeCachingLevel,
            shouldOrderByReadStatus: Boolean,
            forcePrepare: Boolean,
        ): BlazeResult<List<BlazeContentItem>> {
            try {
                // Only IllegalArgumentException becomes an error result; any other exception from
                // validation propagates to the caller.
                DataSourceValidator.validate(dataSource, EntryPointSource.CONTAINER)
            } catch (e: IllegalArgumentException) {
                // Falls back to a fixed message when the exception carries none.
                return BlazeResult.Error(
                    domain = ErrorDomain.CONTAINER,
                    reason = ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED,
                    message = e.message ?: "invalid data source",
                )
            }
            val key = preparedKeyOf(dataSource)
            if (!forcePrepare) {
                // An empty stored list counts as not prepared and falls through to a fetch.
                VideoPlaybackCache.get(key).takeIf { it.isNotEmpty() }?.let { return BlazeResult.Success(it) }
            }
            // Forced runs and caching level NONE both ask the content client to bypass its cache.
            val clearCache = forcePrepare || cachePolicyLevel == BlazeCachingLevel.NONE
            // getVideos itself stores the unsorted list under key; the put below replaces it.
            val response = VideoPlaybackCache.getVideos(
                dataSource = dataSource,
                key = key,
                broadcasterId = broadcasterIdOf(containerId),
                clearCache = clearCache,
            )
            return when (response) {
                is ListResponse -> {
                    // sortedBy on a Boolean puts unread (false) before read (true) and is stable:
                    // [A read, B unread, C unread] becomes [B, C, A].
                    val items = if (shouldOrderByReadStatus) response.list.sortedBy { it.isRead } else response.list
                    // Overwrites the list getVideos stored, so videosArgs and entry points read
                    // the ordered one.
                    VideoPlaybackCache.put(key, items, broadcasterIdOf(containerId))
                    areVideosCurrentlyPrepared.set(true)
                    // Signalled only after the put, so a waiter woken here finds the videos
                    // already stored.
                    preparationCompletionChannel.trySend(Unit)
                    BlazeResult.Success(items)
                }
                is FailureResponse -> BlazeResult.Error(
                    domain = ErrorDomain.CONTAINER,
                    reason = response.reason,
                    message = "Failed to prepare videos: ${response.exceptionMessage}",
                )
            }
        }
    }
}
