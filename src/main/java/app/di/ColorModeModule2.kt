/*
 * Supplies the presenter for the effects colour-mode screen. It combines the view and tablet flag
 * fixed at module construction with use cases, stores and the navigator that Dagger resolves from
 * the component graph. ColorModeComponent2 lists this module, so building that component requires
 * passing an instance that holds those two values. The provider is unscoped, so each injection
 * creates a fresh ColorEffectsPresenter.
 */
package app.di

import app.color.effects.presenter.ColorEffectsPresenter
import app.color.effects.presenter.EffectsPresenter
import app.color.effects.presenter.EffectsView
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonParameterUseCase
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
 * The view may be null and isTablet is a plain value. Both stay the same for every presenter this
 * module instance provides.
 */
@Module
class ColorModeModule2(
    private val view: EffectsView?, private val isTablet: Boolean
) {

    /**
     * The binding key is the EffectsPresenter type, so injection sites must ask for
     * EffectsPresenter. A field typed as ColorEffectsPresenter would find no binding here.
     */
    @Provides
    fun provideColorModePresenter(
        getCommonOptionsUseCase: GetCommonOptionsUseCase,
        getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
        getParameterWithCommonOptionsWithoutValueUseCase: GetCommonParameterUseCase,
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
    ): EffectsPresenter {
        // Position matters: view and isTablet lead, then sixteen injected dependencies follow in
        // the order the ColorEffectsPresenter constructor declares. Parameter names such as
        // getOptionalColorModeUseCase play no part in Dagger's type-based matching.
        return ColorEffectsPresenter(
            view,
            isTablet,
            getCommonOptionsUseCase,
            getParameterWithCommonRangeWithoutValueUseCase,
            getParameterWithCommonOptionsWithoutValueUseCase,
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
}
