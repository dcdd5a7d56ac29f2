/*
 * Serializable payload for a story-start event, holding only its id.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

data class BlazePlayerEventRTNOnStoryStartParams(val storyId: String): GsonSerializable
