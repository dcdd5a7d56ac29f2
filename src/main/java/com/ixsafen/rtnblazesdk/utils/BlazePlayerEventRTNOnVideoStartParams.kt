/*
 * Serializable payload for a video-start event, holding only its id.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

data class BlazePlayerEventRTNOnVideoStartParams(val videoId: String): GsonSerializable
