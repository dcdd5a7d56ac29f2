/*
 * Prepares videos for a container from the container's own stored settings, without forcing, then
 * decides what to show. A non-empty result builds and attaches a player view, and an empty one
 * only reports success. An error reports a play failure. Preparation runs in the caller's
 * coroutine context, and all view and callback work is switched to the main thread.
 */
package com.ixsafen.blazesdk.features.videos.container

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.shared.results.BlazeResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAndDisplayVideosLambda(
    val container: BlazeVideosPlayerContainer,
    val lifecycleOwner: LifecycleOwner,
    val viewModelStoreOwner: ViewModelStoreOwner,
    val callback: ((BlazeResult<Unit>) -> Unit)?,
) {
    suspend operator fun invoke() {
        val result =
            BlazeVideosPlayerContainer.internalPrepareVideos(
                containerId = container.containerId,
                dataSource = container.dataSource,
                cachePolicyLevel = container.cachePolicyLevel,
                shouldOrderByReadStatus = container.shouldOrderVideosByReadStatus,
                forcePrepare = false,
            )
        if (result is BlazeResult.Success) {
            // The success value is a collection; one or more prepared videos leads to replacing
            // the container's children with a fresh player view.
            if (result.value.isNotEmpty()) {
                // View changes must happen on the main thread, so the switch comes before the
                // player view is created.
                withContext(Dispatchers.Main) {
                    AddVideosPlayerViewLambda(
                        container = container,
                        lifecycleOwner = lifecycleOwner,
                        viewModelStoreOwner = viewModelStoreOwner,
                        callback = callback,
                    ).invoke()
                }
            } else {
                // Nothing to show: report success without adding a player view.
                withContext(Dispatchers.Main) {
                    // An empty result leaves any existing children of the container view
                    // untouched; for example, a success holding zero videos ends here with the
                    // callback told success.
                    InvokeSuccessCallbackLambda(
                        callback = callback,
                    ).invoke()
                }
            }
        }
        // Preparation errors on this path are reported as failures to play content, keeping only
        // the message.
        if (result is BlazeResult.Error) {
            val errorMessage = result.message
            withContext(Dispatchers.Main) {
                NotifyPlayErrorLambda(
                    callback = callback,
                    errorMessage = errorMessage,
                ).invoke()
            }
        }
    }
}
