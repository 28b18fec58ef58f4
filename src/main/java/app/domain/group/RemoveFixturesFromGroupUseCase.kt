package app.domain.group

import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.CompositeException
import app.fixture.model.Fixture
import app.fixture.model.PatchException
import kotlin.Throws

class RemoveFixturesFromGroupUseCase(
    private var removeFixtureFromGroupUseCase: RemoveFixtureFromGroupUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase
) {
    /**
     * Output for all given fixtures is disabled during removal and enabled again afterwards. Each
     * fixture's PatchException is collected, and all are rethrown inside a CompositeException only
     * after output has been restored.
     */
    @Throws(CompositeException::class)
    fun removeFixturesFromGroup(fixtures: List<Fixture>, group: ColorPreset) {
        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, enabled = false)
        val exceptions = mutableListOf<PatchException>()
        try {
            fixtures.forEach {
                try {
                    removeFixtureFromGroupUseCase.removeFixture(it, group.id)
                } catch (exception: PatchException) {
                    exceptions.add(exception)
                }
            }
        } finally {
            temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, enabled = true)
        }

        if (exceptions.isNotEmpty()) {
            throw CompositeException(exceptions)
        }
    }
}
