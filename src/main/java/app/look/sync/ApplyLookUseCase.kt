/*
 * Applies a stored look to the fixtures of its scene. run loads the scene, drops color presets
 * whose group has no selected fixtures, and pairs each remaining controllable with the look's
 * color information by controllable id. Each matched controllable's own color information takes
 * the look's mode name and blackout, and the look's parameters are copied into the controllable's
 * mode. Controllables whose mode name changed have DMX switched off first and are collected. After
 * the scene's look fields are set and the controllables are driven, that list goes to onResult.
 */
package app.look.sync

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.FixtureLike
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.Look
import app.fixture.model.Scene
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.store.StateStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

class ApplyLookUseCase(
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val getColorInformationsForLookUseCase: GetColorInformationListUseCase,
    private val getSceneUseCase: GetSceneUseCase,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val swatchRepository: StateStore
) {
    /**
     * A color preset is skippable when its group has no selected fixtures; any other fixture kind
     * is never skipped.
     */
    private fun isSkippable(fixture: FixtureLike): Boolean {
        return (fixture is ColorPreset
                && getFixturesForGroupUseCase.getSelectedFixturesForGroup(fixture.id).isEmpty())
    }

    /**
     * Returns the controllable only when its color mode name differed from the look's, otherwise
     * null.
     */
    private suspend fun applyLookColorInformationToColorControllable(
        colorInformation: ColorInformation,
        fixture: FixtureLike
    ): FixtureLike? {
        val colorInformationForFixture: ColorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture.id)

        //Check if we will need to turn off DMX for this color informations configs
        val turnOffDMX: Boolean =
            colorInformationForFixture.currentColorModeName != colorInformation.currentColorModeName

        if (turnOffDMX) {
            temporarilyTurnOnOrOffDMXUseCase.setEnabled(fixture, false)
        }
        // The name is overwritten only after turnOffDMX was computed, which needed the old value.
        colorInformationForFixture.currentColorModeName = colorInformation.currentColorModeName
        colorInformationForFixture.blackout = colorInformation.blackout
        updateColorInformationUseCase.updateColorInformation(colorInformationForFixture, true)
        // Both color informations now carry the same mode name, but each mode is looked up
        // separately so parameters land in the fixture's own mode; either lookup throws on null.
        val colorModeForFixture: ColorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformationForFixture)!!
        val colorMode: ColorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)!!
        // Parameters are read for the look's mode and written one by one into the fixture's mode.
        for (parameter in getParametersUseCase.getParameters(fixture, colorMode)) {
            copyParameterToColorModeUseCase.updateParameterForColorMode(parameter, colorModeForFixture)
        }
        swatchRepository.setFixtures(listOf(colorInformationForFixture))
        // Only controllables whose DMX output was switched off are reported back
        return if (turnOffDMX) {
            fixture
        } else {
            null
        }
    }

    /**
     * Throws if the look's scene is missing; onResult runs at most once, and only if some mode
     * name changed.
     */
    suspend fun run(look: Look, onResult: (List<FixtureLike>) -> Unit) {
        val scene: Scene = getSceneUseCase.getScene(look.sceneId)!!

        // Skipped presets are neither updated nor passed to controlColorControllables below.
        val colorControllables = getColorControllablesUseCase.getColorControllablesForScene(scene.id)
            .filter { fixture -> !isSkippable(fixture) }
        val colorInformations =
            getColorInformationsForLookUseCase.getColorInformationList(look.id)

        val colorsAffected = mutableListOf<FixtureLike>()
        colorControllables.forEach { controllable ->
            val colorInformation = colorInformations.find { it.colorControllableId == controllable.id }
            // Controllables with no entry in the look keep their state; with duplicate ids only
            // the first entry is used.
            if (colorInformation != null) {
                val result= applyLookColorInformationToColorControllable(
                    colorInformation,
                    controllable
                )
                if (result != null) {
                    colorsAffected.add(result)
                }
            }
        }

        scene.currentLookId = look.id
        scene.currentLookHasChanged = false

        scene.blackout = look.masterBlackout
        scene.masterIntensity = look.masterIntensity

        // Drives every non-skipped controllable, including those without a look entry, before the
        // scene is saved.
        controlColorControllablesUseCase.controlColorControllables(colorControllables)

        updateSceneUseCase.updateScene(scene)
        if (!colorsAffected.isEmpty()) {
            // toList hands the callback a copy, not the mutable working list.
            onResult(colorsAffected.toList())
        }

    }


}
