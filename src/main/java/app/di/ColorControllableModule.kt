/*
 * Wires the ECC presenter: Dagger resolves twenty use cases, stores and helpers from the component
 * graph, and this provider hands them, with the view, to ECCPresenter. The module takes a
 * constructor argument, so Dagger cannot create it by itself. The component builder must be given
 * an instance before build, and that instance fixes the view for every presenter it yields.
 */
package app.di

import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.ecc.ECCPresenter
import app.colorcontrol.ecc.FixtureListView
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colormode.ColorModeFactory
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.util.ColorConverter
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dagger.Module
import dagger.Provides

@Module
class ColorControllableModule(private var view: FixtureListView?) {

    /**
     * This provider is not scoped, so each injection request constructs a fresh ECCPresenter.
     */
    @Provides
    fun provideColorControllableSettingsPresenter(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
        getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
        updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
        getParametersUseCase: GetParametersUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getManualFixtureSettingChangesUseCase: GetSettingOptionForColorControllablesUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        swatchRepository: StateStore,
        swatchCalculatorFactory: ColorModeFactory,
        colorUtil: ColorConverter,
        selectedColorControllablesRepository: SelectionStore,
        navigator: Navigator,
        detectCollisionInSceneUseCase: SceneCollisionProvider,
        findCollisionResolutionUseCase: CollisionResultProvider,
        resolveCollisionUseCase: CollisionApplier
    ): ECCPresenter {
        // Arguments are positional, and selectedColorControllablesRepository is passed before
        // swatchRepository, the reverse of the parameter list. Any reordering must follow
        // ECCPresenter's constructor rather than the parameter order above. The three collision
        // collaborators go last, as they do for CollisionDetectionPresenter and
        // SwitchColorModePresenter.
        return ECCPresenter(
            view,
            getCurrentSceneUseCase,
            getColorControllableUseCase,
            getColorControllableSupportsSettingUseCase,
            getIsCurrentSettingForColorControllableUseCase,
            updateColorControllableSettingsUseCase,
            getParametersUseCase,
            updateOrAddParameterUseCase,
            getColorInformationForColorControllableUseCase,
            liveSyncNotifyColorInformationChangedUseCase,
            controlColorControllablesUseCase,
            getManualFixtureSettingChangesUseCase,
            getCurrentColorModeUseCase,
            selectedColorControllablesRepository,
            swatchRepository,
            swatchCalculatorFactory,
            colorUtil,
            navigator,
            detectCollisionInSceneUseCase,
            findCollisionResolutionUseCase,
            resolveCollisionUseCase
        )
    }

}
