/*
 * What happened inside a player, with the id of the item it happened to.
 */
package com.ixsafen.blazesdk.delegates.models

sealed class BlazePlayerEvent {
    data class OnStoryStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val storyId: String)
    }

    data class OnMomentStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val momentId: String)
    }

    data class OnVideoStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val videoId: String)
    }
}
