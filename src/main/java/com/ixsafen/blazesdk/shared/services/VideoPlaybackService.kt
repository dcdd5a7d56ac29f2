/*
 * Opens the player screen on the videos kept in VideoPlaybackCache under an id.
 */
package com.ixsafen.blazesdk.shared.services

import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.repos.VideoPlaybackCache
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.players.PlayerArgs
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the main thread, takes the entry cached under id and either starts BlazePlayerActivity
 * with that entry's items and broadcaster id or reports an ENTRY_POINT error. The callback gets
 * exactly one result per call.
 */
internal object VideoPlaybackService {
    /** Calls [callback] on the main thread once the player is opened, or with why it wasn't. */
    suspend fun play(
        id: String,
        label: String?,
        style: BlazeVideosPlayerStyle,
        trigger: EventStartTrigger,
        callback: (BlazeResult<Unit>) -> Unit,
    ) = withContext(Dispatchers.Main) {
        val entry = VideoPlaybackCache.take(id)
        val context = BlazeSDK.context
        callback(
            when {
                // Checked first, so an uninitialised SDK is reported even when the entry is also
                // missing.
                context == null -> BlazeResult.Error(ErrorDomain.ENTRY_POINT, ErrorReason.SDK_NOT_INITIALIZED, "BlazeSDK.init was not called")
                // A missing entry and an empty list both give NO_ITEMS_FOUND, so the player never
                // opens on nothing.
                entry == null || entry.items.isEmpty() ->
                    BlazeResult.Error(ErrorDomain.ENTRY_POINT, ErrorReason.NO_ITEMS_FOUND, "No videos to play for $id")
                else -> {
                    // The player type is always VIDEOS here; the label and trigger pass through
                    // unchanged.
                    BlazePlayerActivity.start(
                        context,
                        PlayerArgs(BlazePlayerType.VIDEOS, entry.broadcasterId, label, entry.items, style, trigger),
                    )
                    // Success means the activity was started, not that playback began.
                    BlazeResult.Success(Unit)
                }
            },
        )
    }
}
