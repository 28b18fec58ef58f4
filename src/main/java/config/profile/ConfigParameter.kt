package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and category are required when decoding; every other key may be absent and then takes
 * its default. Renaming a property needs no data change, because the JSON keys are fixed by
 * SerialName. affectedByDimmer is nullable so that an unset value stays distinct from false.
 */
@Serializable
data class ConfigParameter(
    @SerialName("name")
    val name: String,

    @SerialName("category")
    val category: ConfigParameterCategory,

    // Index of the 8-bit channel used for this parameter
    @SerialName("8_bit_channel")
    val channel: Int? = null,

    @SerialName("16_bit_channels")
    val channels16Bit: List<Int>? = null,

    // DMX version range
    @SerialName("min_dmx_version")
    val minDMXVersion: String? = null,

    @SerialName("max_dmx_version")
    val maxDMXVersion: String? = null,

    @SerialName("is_virtual")
    val isVirtual: Boolean = false,

    // Option values for the parameter
    @SerialName("values")
    val values: List<ConfigParameterValue>? = null,

    @SerialName("auto_reset")
    val autoReset: Boolean = false,

    @SerialName("identifier")
    val identifier: String? = null,

    // First DMX value
    @SerialName("from_value")
    val fromValue: Int? = null,

    // Last DMX value
    @SerialName("to_value")
    val toValue: Int? = null,

    // First 16-bit DMX value
    @SerialName("from_value_16_bit")
    val fromValue16Bit: Int? = null,

    // Last 16-bit DMX value
    @SerialName("to_value_16_bit")
    val toValue16Bit: Int? = null,

    // Whether the center position should be treated as neutral
    @SerialName("center_is_neutral")
    val centerIsNeutral: Boolean = false,

    // 8-bit neutral range
    @SerialName("neutral_from_value")
    val neutralFromValue: Int? = null,

    @SerialName("neutral_to_value")
    val neutralToValue: Int? = null,

    // 16-bit neutral range
    @SerialName("neutral_from_value_16_bit")
    val neutralFromValue16Bit: Int? = null,

    @SerialName("neutral_to_value_16_bit")
    val neutralToValue16Bit: Int? = null,

    // Unit for value representation
    @SerialName("unit")
    val unit: String? = null,

    // Decimal point position
    @SerialName("decimals")
    val decimals: Int? = null,

    // Lowest value
    @SerialName("minimum")
    val minimum: Double? = null,

    // Highest value
    @SerialName("maximum")
    val maximum: Double? = null,

    // Defined Color
    @SerialName("from_color")
    val fromColor: String? = null,

    // Defined Color
    @SerialName("to_color")
    val toColor: String? = null,

    @SerialName("default_value")
    val defaultValue: String? = null,

    // Whether this parameter is affected by the dimmer; null if not set
    @SerialName("affected_by_dimmer")
    val affectedByDimmer: Boolean? = null,

    // Mapping function used for this parameter
    @SerialName("mapping_function")
    val mappingFunction: String? = null,
) {
    // An empty companion lets extension functions be declared as ConfigParameter.someHelper(). The
    // serialization plugin also places serializer() here.
    companion object
}
