/*
 * One analytics event the SDK reports to the global delegate: its type, when it happened and its
 * properties (player type, source, item id ...).
 */
package com.ixsafen.blazesdk.analytics.models

import com.google.gson.Gson

data class BlazeAnalyticsEvent(
    val eventType: String,
    val timestamp: Long,
    val properties: Map<String, String?>,
) {
    fun getAsJsonString(): String = Gson().toJson(this)
}
