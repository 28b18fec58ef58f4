/*
 * Wraps a look with selection, update-button and personality flags, gradient colors and an
 * intensity label.
 */
package app.ui.model

import app.fixture.model.HsvColor
import app.fixture.model.Look

data class UILook(
    val look: Look,
    val isSelected: Boolean,
    val shouldShowUpdateButton: Boolean,
    val needsManualPersonalityChanges: Boolean,
    val gradientColorList: List<HsvColor>,
    val intensityLabel: String
)
