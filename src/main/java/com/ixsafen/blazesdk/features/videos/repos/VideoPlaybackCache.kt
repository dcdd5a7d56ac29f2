/*
 * Videos ready to play, by id: what a container prepared and what an entry point fetched, each
 * with the broadcaster its player reports to. Fetches go through the SDK's content client.
 */
package com.ixsafen.blazesdk.features.videos.repos

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.network.BlazeContentItem
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.utils.models.internal_response.FailureResponse
import com.ixsafen.blazesdk.utils.models.internal_response.InternalResponse
import com.ixsafen.blazesdk.utils.models.internal_response.ListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

internal object VideoPlaybackCache {
    data class Entry(val items: List<BlazeContentItem>, val broadcasterId: String, val dropAfterPlay: Boolean = false)

    private val entries = ConcurrentHashMap<String, Entry>()

    fun get(id: String): List<BlazeContentItem> = entries[id]?.items.orEmpty()

    fun put(id: String, items: List<BlazeContentItem>, broadcasterId: String) {
        entries[id] = Entry(items, broadcasterId)
    }

    /** Drops the videos under [id] once they are next played. */
    fun clear(id: String) {
        entries.computeIfPresent(id) { _, entry -> entry.copy(dropAfterPlay = true) }
    }

    /** The entry to play under [id], removed when it was cleared. */
    fun take(id: String): Entry? = entries[id]?.also { if (it.dropAfterPlay) entries.remove(id) }

    /** Fetches [dataSource]'s videos and keeps them under [key] for [broadcasterId]'s player. */
    suspend fun getVideos(
        dataSource: BlazeDataSourceType,
        key: String,
        broadcasterId: String,
        clearCache: Boolean,
    ): InternalResponse = withContext(Dispatchers.IO) {
        val client = BlazeSDK.contentClient
            ?: return@withContext FailureResponse(ErrorReason.SDK_NOT_INITIALIZED, "BlazeSDK.init has not succeeded")
        try {
            val items = client.fetchContent(BlazePlayerType.VIDEOS, dataSource, clearCache)
            put(key, items, broadcasterId)
            ListResponse(items)
        } catch (e: Exception) {
            FailureResponse(ErrorReason.FAILED_FETCHING_CONTENT, e.message)
        }
    }
}
