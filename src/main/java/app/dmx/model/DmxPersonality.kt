/*
 * Describes a personality by its name, footprint, optional mode and 16-bit flag.
 */
package app.dmx.model

data class DmxPersonality(
    val name: String,
    val footprint: Int,
    val mode: Int?,
    val is16Bit: Boolean,
)
