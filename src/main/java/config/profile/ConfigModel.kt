/*
 * Describes a device model in a profile: its name, icon, RDM ids and settings, manual link and
 * minimum firmware.
 */
package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and icon are required; any other snake_case key left out decodes as null.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigModel")
data class ConfigModel(
    val name: String,
    val icon: String,
    @SerialName("rdm_ids") val rdmIds: List<String>? = null,
    @SerialName("rdm_settings") val rdmSettings: String? = null,
    @SerialName("user_manual_url") val userManualUrl: String? = null,
    @SerialName("min_supported_firmware") val minSupportedFirmware: String? = null
)
