/*
 * Holds an immutable label, icon name and selection flag.
 */
package app.ui.model

class UiNamedIcon(
    val name: String,
    val iconName: String,
    val isSelected: Boolean
)
