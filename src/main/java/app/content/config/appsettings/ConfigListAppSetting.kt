/*
 * An app setting that offers a list of string options, mapped by kotlinx.serialization to the
 * snake_case keys shown. Its class serial name is the type tag in polymorphic form. Input may omit
 * only displayOrdering, which then reads as null.
 */
package app.content.config.appsettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.appsettings.ConfigListAppSetting")
data class ConfigListAppSetting(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("description")
    val description: String,
    @SerialName("should_be_shown_in_settings_screen")
    val shouldBeShownInSettingsScreen: Boolean,
    @SerialName("is_enabled")
    var isEnabled: Boolean,
    @SerialName("display_ordering")
    val displayOrdering: Int? = null,
    @SerialName("options")
    val options: List<String>,
    @SerialName("current_index")
    var currentIndex: Int
)
