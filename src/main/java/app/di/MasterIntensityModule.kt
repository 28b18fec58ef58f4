/*
 * Provides the master-intensity presenter by passing the view given to the module's constructor
 * and three scene use cases to MasterIntensityPresenter in declaration order.
 */
package app.di

import app.colorcontrol.usecase.ControlSceneUseCase
import app.domain.scene.SetSceneLevelUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.ui.intensity.MasterIntensityPresenter
import app.ui.intensity.MasterIntensityView
import dagger.Module
import dagger.Provides

@Module
class MasterIntensityModule(private val view: MasterIntensityView) {
    /**
     * This provider is unscoped, so each injection into MasterIntensityFragment gets a new
     * presenter bound to the same view.
     */
    @Provides
    fun provideMasterIntensityPresenter(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        updateMasterIntensityUseCase: SetSceneLevelUseCase,
        controlAllColorControllablesInSceneUseCase: ControlSceneUseCase
    ): MasterIntensityPresenter {
        return MasterIntensityPresenter(
            view,
            getCurrentSceneUseCase,
            updateMasterIntensityUseCase,
            controlAllColorControllablesInSceneUseCase
        )
    }
}
