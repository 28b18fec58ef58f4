package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Personality (DMX mode).
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigPersonality")
data class ConfigPersonality(
    var name: String,
    var footprint: Int,
    @SerialName("dmx_mode")
    var mode: Int? = null,
    @SerialName("is_16_bit")
    var is16Bit: Boolean = false
)
