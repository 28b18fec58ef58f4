/*
 * Serializable option bundling properties and parameters under a name. DMX version bounds are read
 * from snake_case keys, and only the name is required when decoding.
 */
package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConfigPropertyOption(
    val name: String,
    @SerialName("min_dmx_version")
    val minDmxVersion: String? = null,
    @SerialName("max_dmx_version")
    val maxDmxVersion: String? = null,
    val properties: List<ConfigProperty>? = null,
    val parameters: List<ConfigParameter>? = null,
) {
     companion object
}
