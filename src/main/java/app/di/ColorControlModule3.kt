/*
 * Supplies the ColorTemperaturePresenter for the color temperature screen, wiring a
 * caller-supplied view to use cases and stores resolved from the graph. The module keeps the view
 * as constructor state, so Dagger cannot create the module itself; the caller must hand an
 * instance to the component builder before injecting. Each injection builds a new presenter,
 * because the provider has no scope.
 */
package app.di

import app.store.SelectionStore
import app.store.StateStore
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.livesync.commands.SendColorInformationId
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.ui.colorcontrol.temperature.presenter.ColorTemperatureListener
import app.ui.colorcontrol.temperature.presenter.ColorTemperaturePresenter
import app.section.Navigator
import dagger.Module
import dagger.Provides

@Module
class ColorControlModule3(
    private val view: ColorTemperatureListener?,
) {

    /**
     * Dagger matches each parameter by type, not name, so swatchRepository receives the StateStore
     * binding and selectedColorControllablesRepository receives the SelectionStore binding.
     * Arguments reach ColorTemperaturePresenter by position, so this order must follow its
     * constructor. The view may be null and is forwarded as given.
     */
    @Provides
    fun provideColorControlPresenter(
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
        navigator: Navigator,
    ) = ColorTemperaturePresenter(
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
        navigator,
    )
}
