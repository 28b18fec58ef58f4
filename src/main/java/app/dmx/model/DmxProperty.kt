/*
 * A name and value pair that may list further properties it requires.
 */
package app.dmx.model

data class DmxProperty(
    val name: String,
    val value: String,
    val requires: List<DmxProperty>?,
)
