/*
 * Builds the presenter for the XY colour-mode screen. Dagger calls the single provider with
 * instances it resolves from the enclosing component, and the module adds the view it was
 * constructed with. The module takes a constructor argument, so Dagger cannot create it itself,
 * and whoever builds a component that includes it must pass an instance. The provider has no scope
 * annotation, so each request for the presenter runs it again and yields a new presenter.
 */
package app.di

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.xy.XYColorModePresenter
import app.colorcontrol.xy.XYColorModeView
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.util.BytesCodec
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ConfigurationListProvider
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetDefaultColorModesUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

/**
 * The view is nullable and stored as given, so the presenter receives it unchanged, including
 * null.
 */
@Module
class ColorControlModule2(private val view: XYColorModeView?) {

    /**
     * Dagger matches these parameters by type only. A name like getXYGamutShapePointsUseCase on a
     * ConfigurationListProvider has no effect on which binding is supplied.
     */
    @Provides
    fun provideColorControlPresenter(
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getXYCCTCurvePointsUseCase: GetDefaultColorModesUseCase,
        getXYGamutShapePointsUseCase: ConfigurationListProvider,
        stringUtil: BytesCodec,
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
    ): XYColorModePresenter {
        // Arguments pass by position, so their order must follow the XYColorModePresenter
        // constructor: the view first, then the eighteen injected dependencies in the sequence the
        // constructor declares.
        return XYColorModePresenter(
            view,
            getAppSettingUseCase,
            updateAppSettingUseCase,
            getXYCCTCurvePointsUseCase,
            getXYGamutShapePointsUseCase,
            stringUtil,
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
