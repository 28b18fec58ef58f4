/*
 * Holds gel display data; numberValue parses number once at construction and throws if it isn't
 * numeric.
 */
package app.ui.model

data class UIGel(
    val name: String,
    val color: String,
    var isSelected: Boolean,
    val brand: String,
    val category: String,
    val number: String,
    val description: String,
    val chromaticity: String
) {
    val numberValue: Int = number.toInt()
}
