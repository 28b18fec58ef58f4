/*
 * Decodes app settings whose "boolean", "number", "string" and "list" keys each hold a list of
 * typed settings; all four keys must be present, since none has a default.
 */
package app.content.config.appsettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.appsettings.ConfigAppSettings")
data class ConfigAppSettings(
    @SerialName("boolean")
    val booleanSettings: List<ConfigBooleanAppSetting>,
    @SerialName("number")
    val numberSettings: List<ConfigNumberAppSetting>,
    @SerialName("string")
    val stringSettings: List<ConfigStringAppSetting>,
    @SerialName("list")
    val listSettings: List<ConfigListAppSetting>

) {
    companion object
}
