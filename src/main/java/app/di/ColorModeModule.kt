/*
 * Supplies the color-parameter presenter: thirteen bindings from the graph and the view given to
 * the module's constructor go, in declaration order, into a new ParameterPresenter. The dependency
 * list is the same, type for type and in order, as HsiColorModeModule's provider. The module has a
 * constructor parameter, so it must be handed to the component builder explicitly.
 */
package app.di

import app.colorcontrol.parameters.ColorParameterView
import app.colorcontrol.parameters.ParameterPresenter
import app.colorcontrol.parameters.ParameterView
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

@Module
class ColorModeModule(private val view: ColorParameterView?) {
    /**
     * The declared return type is the binding key, so this registers ParameterView, not
     * ParameterPresenter. Injection sites must ask for ParameterView or Dagger reports a missing
     * binding. The provider is unscoped, so each request builds a new presenter.
     */
    @Provides
    fun provideColorModePresenter(
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getOptionalColorModeUseCase: ColorModeQueryUseCase,
        getParametersUseCase: GetParametersUseCase,
        getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        swatchRepository: StateStore,
        selectedColorControllablesRepository: SelectionStore,
        navigator: Navigator
    ): ParameterView = ParameterPresenter(
        view,
        getColorControllableUseCase,
        getOptionalColorModeUseCase,
        getParametersUseCase,
        getColorControllableSupportsSettingUseCase,
        updateColorInformationUseCase,
        liveSyncNotifyColorInformationChangedUseCase,
        controlColorControllablesUseCase,
        updateOrAddParameterUseCase,
        getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase,
        swatchRepository,
        selectedColorControllablesRepository,
        navigator
    )
}
