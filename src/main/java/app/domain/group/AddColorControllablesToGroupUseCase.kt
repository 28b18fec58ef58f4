package app.domain.group

import app.fixture.model.DeviceException
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.GroupSelectedFixtureProvider

class AddColorControllablesToGroupUseCase(
    private val addFixtureToGroupUseCase: AddFixtureToGroupUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val deleteGroupUseCase: DeleteGroupUseCase
) {

    /**
     * @param controllablesList: All controllables that will be added to the group.
     *                           For a group among them, its fixtures are added and the group is deleted.
     * @param colorPreset: The group to which the controllables will be added
     * @param forceUpdate: Passed on when the color mode of an added fixture is changed.
     */
    @Throws(DeviceException::class)
    suspend fun run(
        controllablesList: List<FixtureLike>,
        colorPreset: ColorPreset,
        forceUpdate: Boolean
    ) {
        // List order is kept. Items that are neither a Fixture nor a ColorPreset are skipped, and
        // an exception from adding a fixture stops the loop, leaving later items untouched.
        controllablesList.forEach { controllableToAdd ->
            if (controllableToAdd is Fixture) {
                addFixtureToGroupUseCase.run(controllableToAdd, colorPreset, forceUpdate)
            } else if (controllableToAdd is ColorPreset) {
                val fixturesInStack = getFixturesForGroupUseCase.getSelectedFixturesForGroup(
                    (controllableToAdd as ColorPreset).id
                )
                fixturesInStack.forEach { fixture ->
                    addFixtureToGroupUseCase.run(fixture, colorPreset, forceUpdate)
                }
                // Deleted only after its fixtures were read and moved, so the lookup above still
                // finds them; a preset with no fixtures is deleted too.
                deleteGroupUseCase.deleteGroup(controllableToAdd.id)
            }
        }
    }
}
