package app.colormode

import app.fixture.util.ColorConverter

/**
 * Factory class for creating [ColorMode] based on the name of a color mode.
 */
class ColorModeFactory(private val colorUtil: ColorConverter) {
    /**
     * Creates color mode for [colorMode]. Names containing "CCT" all map to the same mode,
     * unknown names fall back to the color mix mode.
     *
     * @param colorMode name of the color mode to be created.
     * @return color mode created.
     */
    fun createMode(colorMode: String): ColorMode {
        return when {
            // A substring match, checked before the exact names. Every name containing "CCT"
            // reaches CctConverter, whatever else it contains.
            colorMode.contains("CCT") -> {
                CctConverter(colorUtil)
            }
            colorMode == "Effects" -> {
                EffectConverter()
            }
            colorMode == "Gel" -> {
                GelNameConverter(colorUtil)
            }
            colorMode == "HSI" -> {
                HueSaturationConverter()
            }
            colorMode == "Source Matching" -> {
                SourceMatchingMode()
            }
            colorMode == "X,Y Coordinates" -> {
                XyCoordinatesMode(colorUtil)
            }
            else -> {
                ColorMixConverter(colorUtil)
            }
        }
    }
}
