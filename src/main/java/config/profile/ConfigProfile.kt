package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration profile with its models, personalities and color modes.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigProfile")
data class ConfigProfile(
    val name: String,
    val manufacturer: String,
    val models: List<ConfigModel>,
    val personalities: List<ConfigPersonality>,
    @SerialName("color_modes")
    val colorModes: List<ConfigColorMode>
)
