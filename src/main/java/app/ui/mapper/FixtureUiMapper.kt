/*
 * Converts a fixture or color preset into its UI model. A fixture's profile is looked up to supply
 * its icon name, and the fixture starts in the READY state. Any other type becomes an unselected,
 * collapsed color group.
 */
package app.ui.mapper

import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.profile.usecase.GetProfileUseCase
import app.fixture.util.ColorConverter
import app.ui.model.FixtureState
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture

class FixtureUiMapper(
    private val colorUtil: ColorConverter,
    private val getFixtureModelUseCase: GetProfileUseCase
) {
    fun toUiModel(type: FixtureLike): UiColorControllable {
        return if (type is Fixture) {
            val fixtureModel = getFixtureModelUseCase.getProfile(type.modelId)
            UiFixture(
                type,
                FixtureState.READY,
                type.isDisabled,
                false,
                "",
                fixtureModel.iconName
            )
        } else {
            // Any FixtureLike that is not a Fixture is cast to ColorPreset, so any other subtype
            // throws ClassCastException.
            UiColorGroup(
                type as ColorPreset,
                false,
                false,
                false,
                ""
            )
        }
    }
}
