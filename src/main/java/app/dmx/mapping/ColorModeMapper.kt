/*
 * Converts a config colour mode into a DmxColorMode, copying its fields in order and turning each
 * parameter into a DmxParameter through the injected ParameterMapper.
 */
package app.dmx.mapping

import app.dmx.model.DmxColorMode
import config.profile.ConfigColorMode

class ColorModeMapper(private val parameterMapper: ParameterMapper) {
    fun map(colorMode: ConfigColorMode) = DmxColorMode(
        colorMode.name,
        colorMode.minDMXVersion,
        colorMode.personality8Bit,
        colorMode.personality16Bit,
        colorMode.parameters.map { parameterMapper.map(it) }
    )
}
