/*
 * Approximates additive color channels as one HSV color. mix collects range channels, including
 * the children of selected choice options, and sums their colors weighted by level. It normalizes
 * the sum to 0..1 and takes the value from the summed levels, scaled by the dimmer unless
 * mixWithoutDimmer is used.
 */
package app.colormode

import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.fixture.util.ColorConverter
import kotlin.math.max
import kotlin.math.min

/**
 * Converts an additive mixed-color value+dimmer into an absolute color that approximates it.
 */
class ColorMixConverter(private val colorUtil: ColorConverter) : ColorMode() {

    private fun mix(parameters: List<FixtureChannel>, ignoreDimmer: Boolean): ColorResult {
        val dimmer = if (ignoreDimmer) {
            0.0
        } else {
            val dim = parameters.first { it.label == "Dimmer" } as FixtureRangeControl
            // A named Dimmer sets a floor from its parsed color's value. For example, a floor of
            // 0.2 with the dimmer at 0.5 gives 0.2 + 0.8 × 0.5 = 0.6.
            dim.name?.let { name ->
                val c = colorUtil.parseColor(name)
                val dimValue = c.value
                dimValue + (1.0 - dimValue) * dim.value
            } ?: dim.value
        }
        val choices = parameters.filterIsInstance<ChoiceSetting>()
        // Child channels of each choice's selected option join the top-level channels, so they can
        // also contribute color.
        val mixChannels = parameters +
            choices.flatMap { it.selectedOption.children ?: emptyList() }
        val dimmers = mixChannels.filterIsInstance<FixtureRangeControl>()
            .filter { it.label != "Dimmer" && it.text != null }
        return if (dimmers.isNotEmpty()) {
            // Sum the RGB values of all custom-color parameters
            var maxBrightnessWeight = 0.0
            var r = 0.0
            var g = 0.0
            var b = 0.0
            var brightness = 0.0
            dimmers.forEach {
                val c = colorUtil.parseXyz(it.text!!)
                val cm = it.name?.let { t -> colorUtil.parseXyz(t) }
                // Only channels with no name, or whose name maps to a zero-value color, are added.
                // Other channels are skipped entirely, including from brightness.
                if (cm == null || colorUtil.toColor(cm).value == 0.0) {
                    r += c.red * it.value
                    g += c.green * it.value
                    b += c.blue * it.value
                    maxBrightnessWeight = maxOf(maxBrightnessWeight, 255 * it.value)
                    brightness = min(1.0, brightness + it.value)
                }
            }
            // Scale the weighted sum by its largest component (at least 255), capped by the strongest channel
            maxBrightnessWeight /= 255.0
            // The 255 floor keeps weak mixes from being scaled up. One channel of (255, 0, 0) at
            // level 0.5 sums to r=127.5 and yields 0.5.
            val maxRgb = max(listOf(r, g, b).max()!!, 255.0)
            r = min(r / maxRgb, maxBrightnessWeight)
            g = min(g / maxRgb, maxBrightnessWeight)
            b = min(b / maxRgb, maxBrightnessWeight)
            // Apply brightness
            val color = colorUtil.fromRgb(r, g, b)
            color.value = if (ignoreDimmer) brightness else (dimmer * brightness)
            ColorResult(color)
        } else {
            ColorResult(
                HsvColor(
                    0.0,
                    0.0,
                    dimmer
                )
            )
        }
    }

    override fun createState(parameters: List<FixtureChannel>): ColorResult {
        return mix(parameters, false)
    }

    /**
     * With ignoreDimmer, the value is the capped sum of levels, and with no color channels the
     * result is black.
     */
    fun mixWithoutDimmer(parameters: List<FixtureChannel>): ColorResult {
        return mix(parameters, true)
    }
}
