/*
 * Fetches the current scene's master intensity on a background thread and posts it to the view on
 * the UI thread. Each intensity change fetches the current scene again, stores the new level for
 * it, and then controls the scene's color controllables.
 */
package app.ui.intensity

import app.colorcontrol.usecase.ControlSceneUseCase
import app.domain.scene.SetSceneLevelUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi

class MasterIntensityPresenter(
    private var view: MasterIntensityView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val updateMasterIntensityUseCase: SetSceneLevelUseCase,
    private val controlAllColorControllablesInSceneUseCase: ControlSceneUseCase
) {
    init {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            launchUi { view?.showMasterIntensity(scene.masterIntensity) }
        }
    }

    /**
     * Once the view is cleared, any background load that finishes afterwards skips its UI update.
     */
    fun detach() {
        view = null
    }

    fun onMasterIntensityChanged(masterIntensity: Double) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            updateMasterIntensityUseCase.setSceneLevel(scene.id, masterIntensity)
            controlAllColorControllablesInSceneUseCase.controlScene(scene.id)
        }
    }
}
