/*
 * Setting kinds, serialized by entry name: LIST or BOOL.
 */
package app.config.cyretia

import kotlinx.serialization.Serializable

@Serializable
enum class ConfigRdmFixtureSettingType {
    LIST, BOOL
}
