package app.colormode

import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel

/**
 * Creates an image source for the selected effect.
 */
class EffectConverter : ColorMode() {

    override fun createState(parameters: List<FixtureChannel>): ColorState {
        val effect = parameters.first { it.label == "Effect" } as ChoiceSetting
        // Throws if there is no Effect channel or the selected option has no tag.
        return ImageSourceMode(effect.selectedOption.tag!!)
    }
}
