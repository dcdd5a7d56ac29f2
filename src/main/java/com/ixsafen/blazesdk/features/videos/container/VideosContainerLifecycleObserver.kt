/*
 * Ties a container's broadcast receivers to a lifecycle. On pause the receivers are unregistered.
 * On resume they are unregistered, the player broadcaster is set up again for the container's
 * broadcaster id and delegate, and then the receivers are registered.
 */
package com.ixsafen.blazesdk.features.videos.container

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsafen.blazesdk.players.PlayerBroadcastRegistry
import com.ixsafen.blazesdk.shared.results.ErrorDomain

internal class VideosContainerLifecycleObserver(
    private val container: BlazeVideosPlayerContainer,
    private val context: Context,
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        container.unregisterBroadcastReceivers(context = context)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Every resume starts by unregistering, so registration always follows a fresh broadcaster
        // setup.
        container.unregisterBroadcastReceivers(context = context)
        PlayerBroadcastRegistry.setupBroadcaster(
            container.broadcasterId,
            container.playerInContainerDelegate,
            ErrorDomain.CONTAINER,
            context,
        )
        // Registration comes last, after the broadcaster for this container exists with the
        // container error domain.
        container.registerBroadcastReceivers(context = context)
    }
}
