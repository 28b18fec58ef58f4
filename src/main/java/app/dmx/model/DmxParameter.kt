/*
 * Immutable model of one fixture parameter, built by ParameterMapper. Nullable fields stay null
 * when the config leaves them out. The values can carry nested parameters.
 */
package app.dmx.model

/**
 * mappingFunction, when set, turns a Double into a DMX byte, for example a kelvin value.
 */
data class DmxParameter(
    val name: String,
    val category: DmxParameterType,
    val channel: Int?,
    val channels16Bit: List<Int>?,
    val minDmxVersion: String?,
    val maxDmxVersion: String?,
    val isVirtual: Boolean,
    val values: List<DmxParameterValue>?,
    val autoReset: Boolean,
    val identifier: String?,
    val fromValue: Int?,
    val toValue: Int?,
    val fromValue16Bit: Int?,
    val toValue16Bit: Int?,
    val centerIsNeutral: Boolean,
    val neutralFromValue: Int?,
    val neutralToValue: Int?,
    val neutralFromValue16Bit: Int?,
    val neutralToValue16Bit: Int?,
    val unit: String?,
    val decimals: Int?,
    val minimum: Double?,
    val maximum: Double?,
    val fromColor: String?,
    val toColor: String?,
    val defaultValue: String?,
    val affectedByDimmer: Boolean?,
    val mappingFunction: ((Double) -> Byte)?
)
