package app.colorcontrol.usecase

import app.domain.group.UpdateGroupUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.UpdateFixtureUseCase

/**
 * Use case for changing color controllables such as fixtures and groups.
 */
class UpdateColorControllableUseCase(
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase
) {

    /**
     * Only Fixture and ColorPreset are matched. Any other FixtureLike falls through the when and nothing
     * happens.
     */
    fun updateColorControllable(colorControllable: FixtureLike) {
        when (colorControllable) {
            is Fixture -> updateFixtureUseCase.update(colorControllable)
            is ColorPreset -> updateGroupUseCase.updateGroup(colorControllable)
        }
    }
}
