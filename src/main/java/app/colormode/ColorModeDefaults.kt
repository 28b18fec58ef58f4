@file:JvmName("ColorModeDefaults")

package app.colormode

import app.fixture.model.HsvColor

// Default color state: hue 0, saturation 0, value 1.
private val DEFAULT = ColorResult(HsvColor(0.0, 0.0, 1.0))

/**
 * Every call returns the same shared instance, not a copy.
 */
val default
    get() = DEFAULT
