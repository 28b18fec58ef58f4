/*
 * Builds UI color mode models, pairing each mode with an icon name derived from its name.
 */
package app.ui.mapper

import app.fixture.model.ColorMode
import app.ui.model.UIColorMode

class ColorModeMapper() {
    // Unrecognized mode names are used as the icon name unchanged
    private fun iconNameFor(colorModeName: String): String = when {
        // Cases are tried in order, so "RGB 8 Channels" yields rgb, and only a name like "12
        // Channel" that reaches the regex yields n_channels.
        colorModeName.contains("RGB")                  -> "rgb"
        // CCT may appear anywhere in the name, but Bi-Color and Ballast must match exactly.
        colorModeName.contains("CCT") ||
                colorModeName == "Bi-Color"                        -> "cct"
        colorModeName == "Ballast"                   -> "intensity"
        "[0-9]+ Channels?".toRegex().containsMatchIn(colorModeName) -> "n_channels"
        else                                           -> colorModeName
    }

    fun toUiColorMode(
        type: ColorMode,
        selected: Boolean,
        needsManualPersonalityChange: Boolean
    ): UIColorMode {
        return UIColorMode(type, iconNameFor(type.name), selected, needsManualPersonalityChange)
    }
}
