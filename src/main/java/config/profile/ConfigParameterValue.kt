package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value of a configuration parameter.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigParameterValue")
data class ConfigParameterValue(
    val name: String,
    @SerialName("icon_name")
    val iconName: String? = null,

    // Simple value
    val value: Int? = null,

    // 16-bit value
    @SerialName("value_16_bit")
    val value16Bit: Int? = null,

    // Nested parameters
    val parameters: List<ConfigParameter>? = null,

    // DMX version constraints
    @SerialName("min_dmx_version")
    val minDMXVersion: String? = null,
    @SerialName("max_dmx_version")
    val maxDMXVersion: String? = null
)
