/*
 * A named option with optional version bounds, properties and parameters.
 */
package app.dmx.model

data class DmxPropertyOption(
    val name: String,
    val minDMXVersion: String?,
    val maxDMXVersion: String?,
    val properties: List<DmxProperty>?,
    val parameters: List<DmxParameter>?,
)
