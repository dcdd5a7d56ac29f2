/*
 * One experiment as read from JSON.
 */
package com.ixsafen.blazesdk.app_configurations.models.experiments

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an absent key stays null; Experiment copies the values as they
 * are.
 */
data class ExperimentDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("variants")
    val variants: List<String>? = null,
)
