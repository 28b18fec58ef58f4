/*
 * Maps a color mode to its category for the shared label.
 */
package app.colorcontrol

import app.fixture.model.ColorMode

object ColorInformationNameSelector : (ColorMode) -> String {
    override fun invoke(colorMode: ColorMode): String {
        return colorMode.category
    }
}
