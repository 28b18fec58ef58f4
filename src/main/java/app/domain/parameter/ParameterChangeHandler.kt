/*
 * Reacts to a changed fixture parameter by storing it and flagging the current scene's look as
 * edited. For an effect's cyclic sync setting, it also copies the chosen index to matching sync
 * settings of fixtures in the current scene. Only fixtures whose current mode is named effects are
 * considered. Each updated sync setting is stored, and all updated fixtures are then passed to
 * controlColorControllables in one call.
 */
package app.domain.parameter

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.store.ParameterValueStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class ParameterChangeHandler(
    private val parameterRepository: ParameterValueStore,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase
) {
    /**
     * These keys are compared against lowercased names, so they must stay lowercase to ever match.
     */
    private val effectsKey = "effects"
    private val syncKey = "sync"
    private val effectKey = "effect"

    /**
     * Scans the top-level parameters for one labelled effect that is a choice setting whose
     * selected option name equals key exactly. It returns the first child of that option whose
     * definition name is sync, or null when none matches. For key "A", an Effect setting showing
     * option "B" is passed over.
     */
    private fun findSyncParameter(parameters: List<FixtureChannel>, key: String): ChoiceSetting? {
        parameters.forEach {
            if (it.label.lowercase() == effectKey && it is ChoiceSetting) {
                if (it.selectedOption.name == key) {
                    it.selectedOption.children?.forEach {
                        if (it.definition.name.lowercase() == syncKey) {
                            // This throws ClassCastException if the matching child is not a
                            // ChoiceSetting.
                            return it as ChoiceSetting
                        }
                    }
                }
            }
        }
        return null
    }

    private fun syncEffects(parameter: ChoiceSetting) {
        val scene =
            getCurrentSceneOrNullUseCase.getCurrentScene() ?: return
        val affectedColorControllables =
            getColorControllablesUseCase.getColorControllablesForScene(scene.id)
        // Collects only fixtures whose sync setting was changed; the control call below runs even
        // when this list is empty.
        val controllablesHandled = mutableListOf<FixtureLike>()
        affectedColorControllables.forEach {
            val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id)
            val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                ?: return@forEach
            if (colorMode.name.lowercase() == effectsKey) {
                val parameters = getParametersUseCase.getParameters(it, colorMode)
                // find the sync child of the effect parameter whose selected option matches this parameter's id
                val syncParameter = findSyncParameter(parameters, parameter.definition.parentOptionName!!)
                if (syncParameter != null) {
                    syncParameter.selectedIndex = parameter.selectedIndex
                    parameterRepository.addParameter(syncParameter)
                    controllablesHandled.add(it)
                }
            }
        }
        controlColorControllablesUseCase.controlColorControllables(controllablesHandled)
    }

    fun onParameterChanged(parameter: FixtureChannel) {
        parameterRepository.addParameter(parameter)
        // The look is flagged only once: a scene already marked as changed, or one with no current
        // look, is not saved again.
        val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
        if (scene != null && !scene.currentLookHasChanged && scene.currentLookId != null) {
            // mark the current look of the scene as changed
            scene.currentLookHasChanged = true
            updateSceneUseCase.updateScene(scene, false)
        }

        // Syncing runs only for a cyclic list labelled "sync" whose parent is "effect", both
        // compared case-insensitively.
        if (parameter.definition.parentParameterName?.lowercase() == effectKey && parameter.label.lowercase() == syncKey && parameter is ChoiceSetting) {
            if (parameter.isCyclic) {
                syncEffects(parameter)
            }
        }
    }
}
