package app.content.config.appsettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "display_ordering" is the only optional key and decodes to null when missing. isEnabled and isOn
 * can change after decoding.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.appsettings.ConfigBooleanAppSetting")
data class ConfigBooleanAppSetting(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("description")
    val description: String,
    @SerialName("should_be_shown_in_settings_screen")
    val isShownInSettingsScreen: Boolean,
    @SerialName("is_enabled")
    var isEnabled: Boolean,
    @SerialName("display_ordering")
    val displayOrdering: Int? = null,
    @SerialName("is_on")
    var isOn: Boolean
) {
    companion object
}
