package app.ui.model

import app.fixture.model.Preset
import app.colormode.ColorState

/**
 * The UI representation of a preset.
 */
data class UIPreset(
    val preset: Preset,
    val isEnabled: Boolean,
    var isSelected: Boolean,
    val needsManualPersonalityChanges: Boolean,
    val swatch: ColorState?
)
