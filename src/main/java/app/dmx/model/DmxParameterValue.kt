/*
 * Holds one named value with an optional plain and 16-bit number, nested parameters, version
 * bounds and an icon name.
 */
package app.dmx.model

data class DmxParameterValue(
    val name: String,
    val value: Int?,
    val value16Bit: Int?,
    val parameters: List<DmxParameter>?,
    val minDmxVersion: String?,
    val maxDmxVersion: String?,
    val iconName: String?,
)
