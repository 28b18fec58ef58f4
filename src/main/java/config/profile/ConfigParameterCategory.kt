/*
 * Serializable enum of four parameter kinds: a range or a list, each also in a combined form.
 */
package config.profile

import kotlinx.serialization.Serializable

@Serializable
enum class ConfigParameterCategory {
    RANGE, LIST, COMBINED_RANGE, COMBINED_LIST
}
