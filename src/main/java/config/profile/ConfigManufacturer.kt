/*
 * Holds a manufacturer's name and optional id for profile data handled by kotlinx.serialization.
 */
package config.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.profile.ConfigManufacturer")
data class ConfigManufacturer(
    val name: String,
    val id: String? = null
)
