/*
 * Adapts a color preset for display with an expand flag, passing the preset's hex color code as
 * the icon name.
 */
package app.ui.model

import app.fixture.model.ColorPreset

class UiColorGroup(
    val group: ColorPreset,
    var isExpanded: Boolean,
    isSelected: Boolean,
    needsManualPersonalityChange: Boolean,
    subtitle: String
) : UiColorControllable(
    group,
    isSelected,
    needsManualPersonalityChange,
    subtitle,
    group.colorCodeHex
)
