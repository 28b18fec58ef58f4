package app.domain.group

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.dmx.control.FixtureInfoFactory
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.usecase.FixtureModelComparator
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.usecase.UpdateStartAddressUseCase
import app.io.service.FixtureController
import app.store.SelectionStore
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.DeleteColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class AddFixtureToGroupUseCase(
    private val lightController: FixtureController,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
    private val createColorInformationUseCase: CreateColorInformationUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase,
    private val deleteColorModeUseCase: DeleteColorModeUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val updateStartAddressUseCase: UpdateStartAddressUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getUniverseForFixtureUseCase: FixtureInfoFactory,
    private val getFixturesHaveTheSameModelGroupUseCase: FixtureModelComparator,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val selectedColorControllablesRepository: SelectionStore
) {

    /**
    * Adds a fixture to a group. An empty group takes over the color modes of the fixture; otherwise
    * the fixture gets the current color mode of the group and group color modes missing from the
    * fixture are removed. The fixture is deselected afterwards.
     */
    suspend fun run(fixture: Fixture, colorPreset: ColorPreset, forceUpdate: Boolean) {
        //for this fixture: get its color information and color modes
        val fixtureColorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture.id)
        // Read before the group is touched, so these are the fixture's own modes; both branches
        // below build on them.
        val fixtureColorModes = getColorModesUseCase.getColorModes(fixtureColorInformation, true)

        val fixturesForGroup = getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorPreset.id)
        if (fixturesForGroup.isEmpty()) {
            //if group is empty: replace the color information of the group with the fixture color modes

            //create ColorInformation
            addFixtureWithColorModes(
                colorPreset,
                fixture,
                fixtureColorModes
            )
        } else {
            //if group not empty: apply the current group color mode to the fixture and remove
            //group color modes that the fixture doesn't have.
            addFixtureToNonEmptyGroup(
                colorPreset,
                fixture,
                fixtureColorModes,
                forceUpdate
            )
        }

        //deselect fixture
        selectedColorControllablesRepository.setSelected(fixture.id, false)
    }

    /**
     * Replaces the group's color information: the old one is deleted, a new one is created under
     * the preset id, and then one mode per fixture mode is created by name only. Example: fixture
     * modes RGB and CCT give the group exactly RGB and CCT.
     */
    private suspend fun addFixtureWithColorModes(
        colorPreset: ColorPreset,
        fixture: Fixture,
        fixtureColorModes: List<ColorMode>,
    ) {
        deleteColorInformationForColorControllableUseCase.deleteColorInformationForColorControllable(
            colorPreset.id
        )
        val newColorInformation = createColorInformationUseCase.createColorInformation(colorPreset.id, null, null,false)
        fixtureColorModes.forEach { colorModeToAdd ->
            createColorModeUseCase.createColorMode(newColorInformation.id, colorModeToAdd.name, null)
        }
        addFixtureToGroup(colorPreset, fixture)
    }

    private suspend fun addFixtureToGroup(colorPreset: ColorPreset, fixture: Fixture){
        //check for existing fixture models and copy footprint
        val existingFixtureWithSameModel = getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorPreset.id)
            .firstOrNull { groupFixture ->
                getUniverseForFixtureUseCase.createFixtureInfo(groupFixture) ==
                        getUniverseForFixtureUseCase.createFixtureInfo(fixture) &&
                        getFixturesHaveTheSameModelGroupUseCase.haveSameModel(groupFixture, fixture) &&
                        get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(groupFixture).isActive == get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
            }

        // The group is looked up again here, after any reset above. The first group fixture with
        // equal fixture info, the same model and the same 16-bit preference supplies the
        // footprint; pinned fixtures keep their address.
        if (!fixture.isPinned && existingFixtureWithSameModel != null) {
            updateStartAddressUseCase.run(
                fixture,
                existingFixtureWithSameModel.footprint,
                false
            )
        }

        //store the group id on the fixture, save the fixture and control the lights of the group
        fixture.currentColorModeName = colorPreset.id
        // Saved before the group is controlled, so the control step runs after the fixture change
        // is stored.
        updateFixtureUseCase.update(fixture)
        controlColorControllablesUseCase.controlColorControllable(colorPreset)    }

    /**
     * Narrows the group to modes whose name the fixture also has. Example: a group with RGB, CCT
     * and HSI and a fixture with RGB and CCT loses HSI. Over several added fixtures the group
     * keeps only the names common to all of them.
     */
    private fun deleteColorModesMissingFrom(
        existingColorInformation: ColorInformation,
        fixtureColorModes: List<ColorMode>
    ) {
        //find existing color modes that don't exist in fixtureColorModes and delete them
        val existingColorModes =
            getColorModesUseCase.getColorModes(existingColorInformation, true)
        existingColorModes.forEach { existingColorMode ->
            val matchingColorMode =
                fixtureColorModes.none { fixtureColorMode -> fixtureColorMode.name == existingColorMode.name }
            // True when no fixture mode has this name.
            if (matchingColorMode) {
                deleteColorModeUseCase.deleteColorMode(existingColorMode)
            }
        }
    }

    private suspend fun addFixtureToNonEmptyGroup(
        colorPreset: ColorPreset,
        fixture: Fixture,
        fixtureColorModes: List<ColorMode>,
        forceUpdate : Boolean
    ) {
        //get current color mode from group TODO: This only checks the direct color controllables of the group, not the color controllables of color controllables.
        val existingColorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorPreset.id)
        // May be null; then the fixture's color mode is left as it is.
        val groupCurrentColorMode =
            getCurrentColorModeUseCase.getColorModeForColorInformation(existingColorInformation)
        val fixtureColorInformationRefreshed =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                fixture.id
            )

        //set fixture current color mode to group current color mode if it differs
        if (groupCurrentColorMode != null) {
            // Compared by name only. When the names already match, setColorMode is not called, so
            // forceUpdate has no effect.
            if (fixtureColorInformationRefreshed.currentColorModeName != groupCurrentColorMode.name) {
                lightController.setColorMode(fixture, groupCurrentColorMode, forceUpdate)
            }
        }

        // Pruning runs after the group's current mode has been applied to the fixture.
        deleteColorModesMissingFrom(
            existingColorInformation,
            fixtureColorModes
        )

        addFixtureToGroup(colorPreset, fixture)

    }
}
