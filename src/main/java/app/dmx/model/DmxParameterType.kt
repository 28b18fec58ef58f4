/*
 * Constant names must equal config category names, since conversion uses valueOf.
 */
package app.dmx.model

enum class DmxParameterType {
    RANGE,
    LIST,
    COMBINED_RANGE,
    COMBINED_LIST
}
