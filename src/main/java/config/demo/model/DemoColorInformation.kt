/*
 * Serializable record tying a color-controllable id to an optional look id and an optional current
 * color mode name.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id is private and unreadable by callers; the nullable fields default to null when their keys
 * are absent from the input.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoColorInformation")
class DemoColorInformation(
    @SerialName("id") private val id: String,
    @SerialName("color_controllable_id") val colorControllableId: String,
    @SerialName("look_id") val lookId: String? = null,
    @SerialName("current_color_mode_name") val currentColorModeName: String? = null
)
