/*
 * Builds the ColorTemperaturePresenter for Dagger from the TintListener given to this module's
 * constructor plus fourteen collaborators taken from the object graph. The component that installs
 * the module must be able to supply every one of those collaborators. ColorModeCctComponent does
 * this by pairing the module with AppComponent2.
 */
package app.di

import app.color.cct.ColorTemperaturePresenter
import app.color.cct.TintListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonRangeParameterUseCase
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

/**
 * The nullable view is fixed when the module is constructed, and every presenter this module
 * builds receives that same view.
 */
@Module
class ColorControlModule(private val view: TintListener?) {

    /**
     * This provider has no scope annotation, so Dagger calls it and builds a new presenter for
     * each injection. Dagger matches the parameters by type, so names that differ from their types
     * are only local labels, such as swatchRepository typed StateStore. The arguments are passed
     * by position, and their order must match ColorTemperaturePresenter's constructor, with the
     * view first.
     */
    @Provides
    fun provideColorControlPresenter(
        getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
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
    ): ColorTemperaturePresenter = ColorTemperaturePresenter(
        view,
        getParameterWithCommonRangeWithoutValueUseCase,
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
