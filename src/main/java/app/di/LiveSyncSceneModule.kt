/*
 * Creates the color-mode switching presenter from live-sync scene listener registration and
 * removal, scene reading and updating, color-mode queries, parameter handling and the three
 * collision collaborators. Nineteen graph bindings and the view given to the module's constructor
 * flow, in declaration order, into SwitchColorModePresenter. The module has a constructor
 * parameter, so the component builder must receive an instance. The view it carries is shared by
 * every presenter the module creates.
 */
package app.di

import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.colormodes.presenter.ColorControllablesView
import app.colorcontrol.colormodes.presenter.SwitchColorModePresenter
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.group.GetCommonColorModesUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.section.Navigator
import app.store.SelectionStore
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

@Module
class LiveSyncSceneModule(private var view: ColorControllablesView?) {
    /**
     * This provider is unscoped, so every injection request yields a new SwitchColorModePresenter.
     */
    @Provides
    fun provideLiveSyncScenePresenter(
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        getCommonColorModesUseCase: GetCommonColorModesUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
        getParametersUseCase: GetParametersUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler,
        selectedColorControllablesRepository: SelectionStore,
        navigator: Navigator,
        detectCollisionInSceneUseCase: SceneCollisionProvider,
        findCollisionResolutionUseCase: CollisionResultProvider,
        resolveCollisionUseCase: CollisionApplier
    ): SwitchColorModePresenter {
        // The add and remove scene listener use cases come right after the view, and the collision
        // trio closes the list, as in ColorControllableModule. Keep this order aligned with
        // SwitchColorModePresenter's constructor when adding dependencies.
        return SwitchColorModePresenter(
            view,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            updateColorInformationUseCase,
            getCurrentSceneUseCase,
            updateSceneUseCase,
            controlColorControllablesUseCase,
            getColorControllableUseCase,
            getCurrentColorModeUseCase,
            getColorModesUseCase,
            getCommonColorModesUseCase,
            getColorInformationForColorControllableUseCase,
            getManualPersonalityChangesRequiredForColorModeChangeUseCase,
            getParametersUseCase,
            updateOrAddParameterUseCase,
            selectedColorControllablesRepository,
            navigator,
            detectCollisionInSceneUseCase,
            findCollisionResolutionUseCase,
            resolveCollisionUseCase
        )
    }
}
