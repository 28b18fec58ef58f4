/*
 * Turns the selected gel into a color by reading its "hex" sub-option, then parsing and converting
 * it. The dimmer then replaces the HSV value.
 */
package app.colormode

import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.util.ColorConverter

/**
 * Converts a gel selection+dimmer into an absolute color that approximates it.
 */
class GelNameConverter(private val colorUtil: ColorConverter) : ColorMode() {

    override fun createState(parameters: List<FixtureChannel>): ColorState {
        val gel = (parameters.first { it.label == "Gel Name" }) as ChoiceSetting
        val hexValue = gel.selectedOption.options!!.first { it.name == "hex" }.value
        val color = colorUtil.toColor(colorUtil.parseXyz(hexValue))
        val colorMatching = parameters.firstOrNull { it.label == "Color Matching" } as? ChoiceSetting
        // Only an exact "No Color" selection desaturates. A missing Color Matching channel keeps
        // the gel's saturation.
        if (colorMatching?.selectedOption?.name == "No Color") {
            color.saturation = 0.0
        }
        val dimmer = parameters.first { it.label == "Dimmer" } as FixtureRangeControl
        // The gel's own brightness is discarded.
        color.value = dimmer.value
        return ColorResult(color)
    }
}
