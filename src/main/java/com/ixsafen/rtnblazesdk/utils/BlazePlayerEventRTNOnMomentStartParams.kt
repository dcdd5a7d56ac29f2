/*
 * Serializable payload for a moment-start event, holding only its id.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

data class BlazePlayerEventRTNOnMomentStartParams(val momentId: String): GsonSerializable
