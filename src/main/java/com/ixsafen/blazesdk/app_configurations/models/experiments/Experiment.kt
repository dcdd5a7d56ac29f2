/*
 * One experiment the app takes part in, copied from the DTO as it is.
 */
package com.ixsafen.blazesdk.app_configurations.models.experiments

data class Experiment(
    val id: String?,
    val type: String?,
    val variants: List<String>?,
)
