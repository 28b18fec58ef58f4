/*
 * Builds DMX parameter models from config parameters. map and mapValue call each other, because a
 * parameter's values can hold nested parameters, so a whole tree is converted in one call. Null
 * value or parameter lists stay null rather than becoming empty.
 */
package app.dmx.mapping

import app.dmx.model.DmxParameter
import app.dmx.model.DmxParameterType
import app.dmx.model.DmxParameterValue
import config.profile.ConfigParameter
import config.profile.ConfigParameterValue
import kotlin.math.roundToInt

class ParameterMapper {
    /**
     * Known mapping-function keys and the converters they select; map fails on any other key.
     */
    private val mappingFunctions = mapOf(
        "litegear_spectrum_cct" to CctFunction
    )

    /**
     * The category is matched to a DmxParameterType constant by name, so valueOf throws
     * IllegalArgumentException for a name with no matching constant. A mappingFunction key missing
     * from mappingFunctions makes getValue throw NoSuchElementException.
     */
    fun map(parameter: ConfigParameter): DmxParameter = DmxParameter(
        parameter.name,
        DmxParameterType.valueOf(parameter.category.name),
        parameter.channel,
        parameter.channels16Bit,
        parameter.minDMXVersion,
        parameter.maxDMXVersion,
        parameter.isVirtual,
        parameter.values?.map { mapValue(it) },
        parameter.autoReset,
        parameter.identifier,
        parameter.fromValue,
        parameter.toValue,
        parameter.fromValue16Bit,
        parameter.toValue16Bit,
        parameter.centerIsNeutral,
        parameter.neutralFromValue,
        parameter.neutralToValue,
        parameter.neutralFromValue16Bit,
        parameter.neutralToValue16Bit,
        parameter.unit,
        parameter.decimals,
        parameter.minimum,
        parameter.maximum,
        parameter.fromColor,
        parameter.toColor,
        parameter.defaultValue,
        parameter.affectedByDimmer,
        parameter.mappingFunction?.let { mappingFunctions.getValue(it) }
    )

    /**
     * Nested parameters are mapped through map, which can recurse back here for their own values.
     */
    fun mapValue(parameterValue: ConfigParameterValue): DmxParameterValue = DmxParameterValue(
        parameterValue.name,
        parameterValue.value,
        parameterValue.value16Bit,
        parameterValue.parameters?.map { map(it) },
        parameterValue.minDMXVersion,
        parameterValue.maxDMXVersion,
        parameterValue.iconName
    )

    // Maps a colour temperature in kelvin piecewise linearly to a DMX byte; out-of-range values give 0.
    private object CctFunction : (Double) -> Byte {
        // The band is picked by the truncated kelvin value, so 2599.9 K uses the first band and
        // gives 59.99, which rounds to 60. For example, 4100 K gives 60 + 1500/3000*120 = 120.
        // Results above 127 come out as negative Byte values: 6000 K gives 180 + 400/2100*42 =
        // 188, which becomes -68.
        private fun kelvinToByte(kelvin: Double) = when (kelvin.toInt()) {
            in 2000..2599 -> (kelvin - 2000f) / 10f
            in 2600..5599 -> 60 + (kelvin - 2600f) / 3000f * 120f
            in 5600..7699 -> 180 + (kelvin - 5600f) / 2100f * 42f
            in 7700..11000 -> 222 + (kelvin - 7700f) / 3400f * 34f
            else -> 0.0
        }.roundToInt().toByte()

        override fun invoke(p1: Double) = kelvinToByte(p1)
    }
}
