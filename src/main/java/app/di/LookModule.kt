/*
 * Supplies a LooksPresenter to a Dagger graph, joining the module's view with the look, scene,
 * live-sync, colour-mode, store and collision dependencies that Dagger resolves from other
 * bindings. Unlike the two colour modules above, the view here is non-nullable, so the module
 * cannot be created without one. The presenter is built by positional arguments, so the argument
 * order, not the parameter order, decides which dependency fills each constructor slot.
 */
package app.di

import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.livesync.commands.AddSceneListener
import app.look.sync.ApplyLookUseCase
import app.look.sync.CreateLookUseCase
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.look.sync.OverwriteLookUseCase
import app.look.sync.SaveLookUseCase
import app.presentation.looks.ColorListView
import app.presentation.looks.LooksPresenter
import app.store.StateStore
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import dagger.Module
import dagger.Provides

/**
 * Since the module has a constructor parameter, Dagger will not create it; the component must be
 * given an instance built with the view.
 */
@Module
class LookModule(private val view: ColorListView) {
    /**
     * Unscoped, so a fresh LooksPresenter is built for each injection request, and the expression
     * body binds the concrete class. Inside the constructor call, the controllables lookup comes
     * before the use case that turns controllables on or off, the reverse of their order in the
     * parameter list. Any edit here has to follow LooksPresenter's constructor order rather than
     * the parameter list.
     */
    @Provides
    fun provideLookPresenter(
        updateLookUseCase: SaveLookUseCase,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        createLookUseCase: CreateLookUseCase,
        applyLookUseCase: ApplyLookUseCase,
        overwriteLookUseCase: OverwriteLookUseCase,
        getLooksUseCase: GetLooksForSceneUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        deleteLookUseCase: DeleteLookUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        swatchRepository: StateStore,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        detectCollisionInSceneUseCase: SceneCollisionProvider,
        findCollisionResolutionUseCase: CollisionResultProvider,
        resolveCollisionUseCase: CollisionApplier,
    ) = LooksPresenter(
        view,
        updateLookUseCase,
        addLiveSyncSceneListenerUseCase,
        getCurrentSceneUseCase,
        createLookUseCase,
        applyLookUseCase,
        overwriteLookUseCase,
        getLooksUseCase,
        getAppSettingUseCase,
        deleteLookUseCase,
        updateAppSettingUseCase,
        getColorInformationsForLookUseCase,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase,
        getColorControllablesUseCase,
        temporarilyTurnOnOrOffDMXUseCase,
        swatchRepository,
        detectCollisionInSceneUseCase,
        findCollisionResolutionUseCase,
        resolveCollisionUseCase,
    )
}
