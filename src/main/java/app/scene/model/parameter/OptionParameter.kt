/*
 * A parameter choosing one string from a mutable list by index.
 */
package app.scene.model.parameter

class OptionParameter(
    id: String,
    name: String,
    descriptionText: String,
    optional: Boolean,
    enabled: Boolean,
    sortOrder: Int?,
    var options: List<String>,
    var selectedIndex: Int
) : Parameter(id, name, descriptionText, optional, enabled, sortOrder) {
    /**
     * Evaluated on each access, so an out-of-range selectedIndex throws here.
     */
    val selectedOption: String get() = options[selectedIndex]
}
