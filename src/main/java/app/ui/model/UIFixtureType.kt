package app.ui.model

/**
 * The representation of a [Fixture] used in UI elements.
 */
class UIFixtureType(val name: String, val category: String, var imageResource: String, var selected: Boolean)
