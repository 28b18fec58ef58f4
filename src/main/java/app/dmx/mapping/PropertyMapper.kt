/*
 * Converts config properties and property options into DMX models. mapProperty follows each
 * requires list recursively. mapPropertyOption maps its properties with mapProperty and its
 * parameters with the shared ParameterMapper. Null lists are kept as null.
 */
package app.dmx.mapping

import app.dmx.model.DmxProperty
import app.dmx.model.DmxPropertyOption
import config.profile.ConfigProperty
import config.profile.ConfigPropertyOption

class PropertyMapper(private val parameterMapper: ParameterMapper) {
    /**
     * Recursion ends at a property whose requires is null or empty.
     */
    fun mapProperty(property: ConfigProperty): DmxProperty {
        return DmxProperty(
            property.name,
            property.value,
            property.requires?.map { mapProperty(it) }
        )
    }

    fun mapPropertyOption(propertyOption: ConfigPropertyOption): DmxPropertyOption {
        return DmxPropertyOption(
            propertyOption.name,
            propertyOption.minDmxVersion,
            propertyOption.maxDmxVersion,
            propertyOption.properties?.map { mapProperty(it) },
            propertyOption.parameters?.map { parameterMapper.map(it) }
        )
    }
}
