package app.ui.model

/**
 * One source of the source matching list; key names its picture.
 */
data class UIFixture(
    val name: String,
    val category: String,
    val key: String,
    var isSelected: Boolean
)
