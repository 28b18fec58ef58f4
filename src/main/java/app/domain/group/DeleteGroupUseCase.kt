/*
 * Deletes a group by first removing each of its selected fixtures from it while their output is
 * disabled. It then clears the group's color information, its store record and its selection flag.
 * PatchExceptions from single removals are collected and rethrown together in a CompositeException
 * only after this cleanup.
 */
package app.domain.group

import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.model.CompositeException
import app.fixture.model.PatchException
import app.store.ProjectStore
import app.store.SelectionStore
import kotlin.Throws

class DeleteGroupUseCase(
    private val groupRepository: ProjectStore,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val removeFixtureFromGroupUseCase: RemoveFixtureFromGroupUseCase,
    private val deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val selectedColorControllablesRepository: SelectionStore
) {
    @Throws(CompositeException::class)
    fun deleteGroup(groupId: String) {
        val fixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(groupId)
        val exceptions = mutableListOf<PatchException>()

        // Output is re-enabled in the finally block even if a removal throws something other than
        // PatchException; such an exception propagates and skips the deletion steps below.
        if (fixtures.isNotEmpty()) {
            temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, enabled = false)
            try {
                fixtures.forEach {
                    // Catching per fixture lets the remaining fixtures still be removed after one
                    // of them fails.
                    try {
                        removeFixtureFromGroupUseCase.removeFixture(it, groupId)
                    } catch (exception: PatchException) {
                        exceptions.add(exception)
                    }
                }
            } finally {
                temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, enabled = true)
            }
        }

        // These steps run even when some removals failed, so the group is deleted before the
        // collected errors are thrown.
        deleteColorInformationForColorControllableUseCase.deleteColorInformationForColorControllable(groupId)
        groupRepository.deleteProject(groupId)
        selectedColorControllablesRepository.setSelected(groupId, false)

        if (exceptions.isNotEmpty()) {
            throw CompositeException(exceptions)
        }
    }
}
