/*
 * A copy that shares no mutable state with the original (styles are handed to players and widgets
 * this way), made by a gson round trip.
 */
package com.ixsafen.blazesdk.extentions

import com.google.gson.Gson

private val deepCopyGson = Gson()

fun <T : Any> T.blazeDeepCopy(): T = deepCopyGson.fromJson(deepCopyGson.toJson(this), this::class.java)
