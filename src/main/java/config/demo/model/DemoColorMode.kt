/*
 * Serializable record of a named color mode tied to a color information id, with an optional
 * minimum DMX version kept as a string.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both ids are private, so only serialization reads them.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoColorMode")
class DemoColorMode(
    @SerialName("id") private val id: String,
    @SerialName("color_information_id") private val colorInformationId: String,
    @SerialName("name") val name: String,
    @SerialName("min_dmx_version") val minDmxVersion: String? = null
)
