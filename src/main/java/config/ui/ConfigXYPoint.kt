/*
 * Immutable serializable x/y point; decoding fails if either coordinate is missing.
 */
package config.ui

import kotlinx.serialization.Serializable

@Serializable
data class ConfigXYPoint(
    val x: Double,
    val y: Double,
) {
    companion object
}
