/*
 * Mutable serializable x/y point with an integer cct; every key is required when decoding.
 */
package config.ui

import kotlinx.serialization.Serializable

@Serializable
data class ConfigXYCCTPoint(
    var x: Double,
    var y: Double,
    var cct: Int,
) {
    companion object
}
