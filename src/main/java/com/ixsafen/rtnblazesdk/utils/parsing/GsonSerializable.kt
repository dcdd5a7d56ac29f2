/*
 * Gives implementers a default toJsonString that serializes their fields with Gson.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import com.google.gson.GsonBuilder

interface GsonSerializable {
    fun toJsonString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this)
    }
}
