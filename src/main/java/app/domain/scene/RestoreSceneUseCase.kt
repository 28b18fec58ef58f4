/*
 * Applies a scene's color modes to its groups and ungrouped fixtures. run first syncs each
 * unpinned fixture's isPatched with the controller's connection state. It then disables output for
 * every group and ungrouped fixture and walks them in that order. For each item with a color mode,
 * the item's individual fixtures are restored and the mode is applied. Restoring a fixture means
 * setting extended color control, its start address and, when its definition differs from the
 * scene's, a settings reload. PatchExceptions are collected per item, output is re-enabled in a
 * finally block, and the collected errors are thrown together at the end.
 */
package app.domain.scene

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.fixture.model.CompositeException
import app.fixture.model.Fixture
import app.fixture.model.FirmwareVersion
import app.fixture.model.PatchException
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.io.service.FixtureController
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class RestoreSceneUseCase(
    private val lightController: FixtureController,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
    private val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
    private val reloadSettingsFromFixtureUseCase: ReloadSettingsFromFixtureUseCase
) {

    /**
     * Called from restoreFixture only when the fixture's definition differs from the scene's entry
     * for its id; only the id is passed on.
     */
    private suspend fun reloadSettings(fixture: Fixture) {
        reloadSettingsFromFixtureUseCase.run(fixture.id)
    }


    /**
     * Pinned fixtures are left entirely untouched. sceneFixtures must contain fixture.id, because
     * otherwise getValue throws NoSuchElementException. That is not a PatchException, so it
     * escapes run's per-item catch and ends the loop, though output is still re-enabled.
     */
    private suspend fun restoreFixture(fixture: Fixture, sceneFixtures: Map<ID, FirmwareVersion?>) {
        if (fixture.isPinned) {
            return
        }

        // If every fixture already reports On, On is applied again; otherwise it is set to Off.
        // DMX output is left to run, which switched it off for the whole restore.
        if (getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                fixture,
                "Extended Color Control",
                "On"
            )
        ) {
            updateColorControllableSettingsUseCase.runForFixture(
                fixture,
                "Extended Color Control",
                "On",
                true,
                controlDmx = false
            )
        } else {
            updateColorControllableSettingsUseCase.runForFixture(
                fixture,
                "Extended Color Control",
                "Off",
                true,
                true,
                false
            )
        }

        // Applied for every unpinned fixture, whether or not a reload follows.
        lightController.setStartAddress(fixture.id, fixture.footprint)
        val sceneDefinition = sceneFixtures.getValue(fixture.id)

        // Compared with equals. For example, stored X against scene Y reloads, while null against
        // null does not.
        if (fixture.definition != sceneDefinition) {
            reloadSettings(fixture)
        }

    }

    /**
     * Only after every item has been tried and output re-enabled does this throw a
     * CompositeException with all collected PatchExceptions; any other exception propagates at
     * once.
     */
    @Throws(CompositeException::class)
    suspend fun run(sceneId: ID) {
        updateFixturesConnectedState(sceneId)

        // Groups come first, then fixtures with no group; this list is both the set whose output
        // is toggled and the loop order.
        val fixturesAndGroups = (getGroupsUseCase.getGroupsForScene(sceneId)
                + getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(sceneId))

        // Output is switched off for every item before any setting changes, and is switched back
        // on in the finally below.
        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixturesAndGroups, false)

        // Built once per run and passed to every restoreFixture call; if an id appears twice,
        // associate keeps the last definition.
        val fixtures =
            getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(sceneId)
                .associate { it.id to it.definition }

        val errors = mutableListOf<PatchException>()


        try {
        for (fixture in fixturesAndGroups) {
            try {
                val colorInformation =
                    getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                        fixture.id
                    )
                val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(
                    colorInformation
                )

                // Items without a color mode are skipped completely: their fixtures are not
                // restored and no mode is set.
                if (colorMode != null) {
                    val singleFixtures =
                        getFixturesForColorControllablesUseCase.getFixturesForColorControllable(
                            fixture
                        )

                    singleFixtures.forEach { f ->
                        restoreFixture(
                            f,
                            fixtures
                        )
                    }

                    // Groups always get the mode; a fixture gets it only when unpinned, and only
                    // after the fixtures inside the item were restored.
                    if (fixture !is Fixture || !fixture.isPinned) {
                        lightController.setColorMode(fixture, colorMode, true)
                    }
                }
            } catch (e: PatchException) {
                // Collected so that one failing item does not stop the rest. For example, two
                // failures among five items give one CompositeException with two entries.
                errors.add(e)
            }
        }
        } finally {
        // Reached however the loop ends, so output is re-enabled even when it throws.
        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(
            fixturesAndGroups,
            true
        )
        }

        if (errors.isNotEmpty()) {
            throw CompositeException(errors)
        }
    }

    /**
     * For unpinned fixtures, the controller's isConnected becomes isPatched, and the fixture is
     * saved only when the value changes.
     */
    private suspend fun updateFixturesConnectedState(sceneId: ID) {
        val fixturesForScene = getFixturesForSceneIncludingDisconnectedUseCase
            .getSelectedFixturesForScene(sceneId)
            .filter { !it.isPinned }

        for (fixture in fixturesForScene) {
            val isConnected = lightController.isConnected(fixture)

            if (isConnected != fixture.isPatched) {
                fixture.isPatched = isConnected
                updateFixtureUseCase.update(fixture)
            }
        }
    }
}
