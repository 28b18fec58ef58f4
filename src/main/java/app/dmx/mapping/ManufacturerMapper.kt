/*
 * Copies a config manufacturer's name and id into a DmxManufacturer.
 */
package app.dmx.mapping

import app.dmx.model.DmxManufacturer
import config.profile.ConfigManufacturer

class ManufacturerMapper {
    fun map(manufacturer: ConfigManufacturer) = DmxManufacturer(manufacturer.name, manufacturer.id)
}
