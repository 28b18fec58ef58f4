/*
 * Approximates a white-point setting as an HSV color. The CCT and G/M channels pull an RGB triple
 * away from white, the triple is converted to HSV, and the Dimmer channel supplies the value.
 */
package app.colormode

import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.fixture.util.ColorConverter
import kotlin.math.max
import kotlin.math.min

/**
 * Converts a CCT value into an absolute color that approximates it.
 */
class CctConverter(private val colorUtil: ColorConverter) : ColorMode() {

    override fun createState(parameters: List<FixtureChannel>): ColorState {
        val cct = parameters.firstOrNull { it.label == "CCT" } as? FixtureRangeControl
        // The CCT mapped onto a range of 0..1 across 2000..10000
        val brightShift = min(1.0, max(0.0, (cct?.scaledValue ?: 0.0) - 2000.0) / 8000.0)
        val colorShift = parameters.firstOrNull { it.label == "G/M" } as? FixtureRangeControl
        val colorValue= colorShift?.value ?: 0.5

        // This ranges from -0.35 to 0.35. A CCT of 2000 or below, or a missing CCT channel, gives
        // -0.35, 6000 gives 0 and 10000 gives 0.35.
        val brightVibration = .7 * (brightShift - .5)
        // The green/magenta shift, centered on 0
        val colorVibration = .3 * (colorValue - .5)
        // Positive shifts lower only red, so output cools, while negative shifts lower blue and
        // half as much green. For example, CCT 2000 with G/M 0.5 gives r=1, g=0.825, b=0.65.
        val r = 1 - max(brightVibration, 0.0) - max(colorVibration, 0.0)
        val g = 1 + min(brightVibration, 0.0) * 0.5 + min(colorVibration, 0.0)
        val b = 1 + min(brightVibration, 0.0) - max(colorVibration, 0.0)
        val color = colorUtil.fromRgb(r, g, b)
        val dimmer = parameters.first { it.label == "Dimmer" } as FixtureRangeControl
        return ColorResult(HsvColor(color.hue, color.saturation, dimmer.value))
    }
}
