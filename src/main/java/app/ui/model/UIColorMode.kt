/*
 * Wraps a color mode with its icon name and a mutable selection flag.
 */
package app.ui.model

import app.fixture.model.ColorMode

data class UIColorMode(
    val colorMode: ColorMode,
    val iconName: String,
    var selected: Boolean,
    val needsManualPersonalityChanges: Boolean
)
