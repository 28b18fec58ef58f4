/*
 * Manufacturer model with a name and an optional id.
 */
package app.dmx.model

data class DmxManufacturer(val name: String, val id: String?)
