/*
 * Takes one fixture out of a group and brings both back in sync. The fixture's own mode name is
 * cleared, and its color information takes on the group's mode and blackout. The group then either
 * has its color information rebuilt, if no selected fixtures remain, or gains any color modes the
 * remaining fixtures share. Both the fixture and the group are finally sent to the color
 * controller.
 */
package app.domain.group

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture

class RemoveFixtureFromGroupUseCase(
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val createColorInformationUseCase: CreateColorInformationUseCase,
    private val deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getCommonColorModesUseCase: GetCommonColorModesUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase,
    private val getGroupUseCase: GetGroupUseCase,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase
) {
    /**
     * Copies only when the group has a current mode; the fixture's color information record, not
     * the fixture object, receives the group's blackout and mode name, and is then saved.
     */
    private fun copyColorInformation(fixture: Fixture, group: ColorPreset) {
        val groupColorInformation = getColorInformationForColorControllableUseCase
            .getColorInformationForColorControllable(group.id)
        if (groupColorInformation.currentColorModeName != null) {
            val fixtureColorInformation = getColorInformationForColorControllableUseCase
                .getColorInformationForColorControllable(fixture.id)
            fixtureColorInformation.blackout = groupColorInformation.blackout
            fixtureColorInformation.currentColorModeName = groupColorInformation.currentColorModeName
            updateColorInformationUseCase.saveColorInformation(fixtureColorInformation)
        }
    }

    /**
     * Adds to the group every mode the given fixtures share that the group's list lacks by name,
     * each created with null as the last argument. Example: fixtures share [RGB, RGBW] and the
     * group has [RGB], so only RGBW is created.
     */
    private fun createColorModesForFixtures(fixtures: List<Fixture>, groupId: String) {
        val commonColorModes = getCommonColorModesUseCase.getCommonColorModes(fixtures)
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(groupId)
        val groupColorModes = getColorModesUseCase.getColorModes(colorInformation, true)
        commonColorModes.filter { commonColorMode ->
            groupColorModes.find { it.name == commonColorMode.name } == null
        }.forEach { commonColorMode ->
            createColorModeUseCase.createColorMode(colorInformation.id, commonColorMode.name, null)
        }
    }

    fun removeFixture(fixture: Fixture, groupId: String) {
        val group = getGroupUseCase.getGroup(groupId)
        fixture.currentColorModeName = null
        updateFixtureUseCase.update(fixture)
        copyColorInformation(fixture, group)
        val fixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(groupId)
        if (fixtures.isEmpty()) {
            // The old record is read before deletion so that its blackout survives into the new
            // record; the other given fields start as null.
            val groupColorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(groupId)
            deleteColorInformationForColorControllableUseCase.deleteColorInformationForColorControllable(groupId)
            createColorInformationUseCase.createColorInformation(groupId, null, null, groupColorInformation.blackout)
        } else {
            // Fixtures still in the group may share modes that the group hasn't listed yet.
            createColorModesForFixtures(fixtures, groupId)
        }
        controlColorControllablesUseCase.controlColorControllable(fixture)
        // The group is read again by id rather than reusing the earlier object.
        controlColorControllablesUseCase.controlColorControllable(getGroupUseCase.getGroup(groupId))
    }
}
