package app.ui.model

import app.fixture.model.FixtureLike
import app.colormode.default
import app.colormode.ColorState

/**
 * Neither subclass passes a swatch, so both start with default.
 */
abstract class UiColorControllable(
    val colorControllable: FixtureLike,
    var isSelected: Boolean,
    var needsManualPersonalityChange: Boolean,
    var subtitle: String,
    var iconName: String?,
    var swatch: ColorState = default,
)
