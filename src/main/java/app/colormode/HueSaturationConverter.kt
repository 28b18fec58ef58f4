/*
 * Builds an HSV color directly from the Hue, Saturation and Dimmer levels without rescaling. All
 * three channels must exist and be range controls, or the lookups throw.
 */
package app.colormode

import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor

/**
 * Creates an absolute color from the hue, saturation and dimmer parameters.
 */
class HueSaturationConverter : ColorMode() {

    override fun createState(parameters: List<FixtureChannel>): ColorState {
        val hue = parameters.first { it.label == "Hue" } as FixtureRangeControl
        val saturation = parameters.first { it.label == "Saturation" } as FixtureRangeControl
        val dimmer = parameters.first { it.label == "Dimmer" } as FixtureRangeControl
        return ColorResult(HsvColor(hue.value, saturation.value, dimmer.value))
    }
}
