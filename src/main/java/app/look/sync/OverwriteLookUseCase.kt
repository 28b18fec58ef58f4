/*
 * Replaces a look's stored contents with a snapshot of its scene's current state. For each color
 * controllable that has a current color mode, a new color information tied to the look is created
 * with a matching color mode, and the controllable's parameters are copied into that mode. The
 * look then takes the scene's master intensity and blackout, is saved, and becomes the scene's
 * current, unchanged look.
 */
package app.look.sync

import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.Look
import app.store.FixtureStore
import app.store.ViewStore
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class OverwriteLookUseCase(
    private val lookRepository: ViewStore,
    private val colorInformationRepository: FixtureStore,
    private val getSceneUseCase: GetSceneUseCase,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val createColorInformationUseCase: CreateColorInformationUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase
) {
    fun overwriteLook(look: Look) {
        // Throws if the look's scene is missing.
        val scene = getSceneUseCase.getScene(look.sceneId)!!
        // Called with the look id before any new color information is created for it.
        colorInformationRepository.renameFixtureGroup(look.id)
        for (colorControllable: FixtureLike in getColorControllablesUseCase.getColorControllablesForScene(
            scene.id
        )) {
            val colorInformation: ColorInformation =
                getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                    colorControllable.id
                )
            // Controllables without a current color mode are not stored in the look
            if (colorInformation.currentColorModeName != null) {
                // The copy keeps the controllable id, mode name and blackout but is keyed to the
                // look id.
                val newColorInformation: ColorInformation = createColorInformationUseCase.createColorInformation(
                    colorControllable.id,
                    colorInformation.currentColorModeName,
                    look.id,
                    colorInformation.blackout
                )
                // The mode is resolved from the controllable's live color information, not the new
                // copy, and the call throws if none is found.
                val colorMode: ColorMode =
                    getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)!!
                // The new mode hangs off the copy's id and reuses the source mode's name and
                // minDMXVersion.
                val newColorMode: ColorMode = createColorModeUseCase.createColorMode(
                    newColorInformation.id,
                    colorMode.name,
                    colorMode.minDMXVersion
                )
                for (parameter: FixtureChannel
                in getParametersUseCase.getParameters(
                    colorControllable,
                    colorMode
                )) {
                    // Each parameter of the live mode is written into the new mode.
                    copyParameterToColorModeUseCase.updateParameterForColorMode(
                        parameter,
                        newColorMode
                    )
                }
            }
        }
        look.masterIntensity = scene.masterIntensity
        look.masterBlackout = scene.blackout
        // A new SaveLookUseCase is built on each call around the same view store.
        SaveLookUseCase(lookRepository).saveLook(look)
        // The look is marked current and unchanged because it now matches the scene, which is
        // saved last.
        scene.currentLookId = look.id
        scene.currentLookHasChanged = false
        updateSceneUseCase.updateScene(scene)
    }
}
