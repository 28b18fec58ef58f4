/*
 * Wraps a mode's HSV color with the blackout flag, false by default.
 */
package app.colormode

import app.fixture.model.HsvColor

class ColorResult(val hsvColor: HsvColor, blackout: Boolean = false) : ColorState(blackout)
