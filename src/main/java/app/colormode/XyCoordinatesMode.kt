package app.colormode

import app.fixture.model.FixtureChannel
import app.fixture.model.HsvColor
import app.fixture.model.FixtureRangeControl
import app.fixture.util.ColorConverter
import kotlin.math.pow

/**
 * [ColorMode] that creates a color state from X,Y chromaticity coordinates and a dimmer value.
 */
class XyCoordinatesMode(private val colorUtil: ColorConverter) : ColorMode() {

    /**
     * Converts XYZ values (scaled to 100) to gamma-companded RGB, clamps each channel
     * to [0, 1] and builds the color from it.
     */
    private fun xyzToRgb(x: Double, y: Double, z: Double): HsvColor {
        // Divides by 100 to bring the 0–100 XYZ scale to 0–1 before the gamma step.
        val r = (3.1338561 * x + -1.6168667 * y + -0.4906146 * z) / 100
        val g = (-0.9787684 * x + 1.9161415 * y + 0.033454 * z) / 100
        val b = (0.0719453 * x + -0.2289914 * y + 1.4052427 * z) / 100
        // Above 0.0031308 the power curve applies, below it the linear segment. For example, r =
        // 0.5 gives about 0.735. Negative values stay negative until clamped.
        var red = if (r > 0.0031308) r.pow(1.0 / 2.4) * 1.055 - 0.055 else 12.92 * r
        var green = if (g > 0.0031308) g.pow(1.0 / 2.4) * 1.055 - 0.055 else 12.92 * g
        var blue = if (b > 0.0031308) b.pow(1.0 / 2.4) * 1.055 - 0.055 else 12.92 * b
        // Out-of-gamut coordinates give channels below 0 or above 1. Clamping each channel on its
        // own can shift the hue.
        red = clamp(red, 0.0, 1.0)
        green = clamp(green, 0.0, 1.0)
        blue = clamp(blue, 0.0, 1.0)
        return colorUtil.fromRgb(red, green, blue)
    }

    /**
     * Creates color state from parameters
     *
     * @param parameters parameters to create color state from.
     * @return created [ColorState].
     */
    override fun createState(parameters: List<FixtureChannel>): ColorState {
        val x = parameters.first { it.label == "X Coordinate" }.let { it as FixtureRangeControl }
        val y = parameters.first { it.label == "Y Coordinate" }.let { it as FixtureRangeControl }
        val conv = xyToRgb(x.scaledValue, y.scaledValue)
        // Only the dimmer's raw value is used, not its scaledValue, and it replaces the HSV value.
        conv.value = parameters.first { it.label == "Dimmer" }.let { it as FixtureRangeControl }.value
        return ColorResult(conv)
    }

    /**
     * Converts xy coordinates to RGB color.
     *
     * @param x x coordinate of input.
     * @param y y coordinate of input.
     * @return converted color.
     */
    fun xyToRgb(x: Double, y: Double): HsvColor {
        // reference white, written as float values
        val whiteX = 95.047f.toDouble()
        val whiteY = 100.0f.toDouble()
        val whiteZ = 108.883f.toDouble()
        // z is 1 − x − y. For example, x = 0.3 and y = 0.3 give z = 0.4. Widened float constants
        // differ slightly, e.g. 95.047f becomes about 95.0469971.
        return xyzToRgb(x * whiteX, y * whiteY, (1.0 - x - y) * whiteZ)
    }

    /**
     * NaN fails both comparisons, so it is returned unchanged.
     */
    private fun clamp(amount: Double, low: Double, high: Double): Double {
        return if (amount < low) {
            low
        } else if (amount > high) {
            high
        } else {
            amount
        }
    }
}
