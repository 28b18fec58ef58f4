/*
 * Describes one colour mode of a profile, with its DMX personalities and parameter list, decoded
 * with kotlinx.serialization.
 */
package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and personality_8_bit are required; other absent keys become null or an empty list.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigColorMode")
data class ConfigColorMode(
    val name: String,
    @SerialName("min_dmx_version") val minDMXVersion: String? = null,
    @SerialName("personality_8_bit")
    val personality8Bit: String,
    @SerialName("personality_16_bit")
    val personality16Bit: String? = null,
    val parameters: List<ConfigParameter> = emptyList()
) {
}
