/*
 * Replaces whatever is inside the container's view with a new videos player view. The new view is
 * built from the container's arguments and the given lifecycle and view-model owners. It is stored
 * on the container, and then an optional callback is told of success.
 */
package com.ixsafen.blazesdk.features.videos.container

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.shared.results.BlazeResult

internal class AddVideosPlayerViewLambda(
    val container: BlazeVideosPlayerContainer,
    val lifecycleOwner: LifecycleOwner,
    val viewModelStoreOwner: ViewModelStoreOwner,
    val callback: ((BlazeResult<Unit>) -> Unit)?,
) {
    operator fun invoke() {
        // Clearing first means repeated calls leave exactly one player view in the container
        // instead of stacking them.
        container.containerView.removeAllViews()
        container.videosPlayerView =
            VideosPlayerView(
                context = container.containerView.context,
                playerArgs = container.videosArgs,
                lifecycleOwner = lifecycleOwner,
                viewModelStoreOwner = viewModelStoreOwner,
            ).apply {
                // Match-parent in both dimensions makes the player fill the container view.
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    )
            }
        container.containerView.addView(container.videosPlayerView)
        // The callback runs synchronously after the view is added and is skipped when null.
        callback?.invoke(
            BlazeResult.Success(Unit),
        )
    }
}
