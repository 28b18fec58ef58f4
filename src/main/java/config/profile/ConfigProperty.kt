/*
 * Serializable name/value pair; `requires` nests further properties recursively and is null when
 * absent.
 */
package config.profile

import kotlinx.serialization.Serializable

@Serializable
data class ConfigProperty(
     val name: String,
     val value: String,
     val requires: List<ConfigProperty>? = null
)
