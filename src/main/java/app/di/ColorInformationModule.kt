/*
 * Supplies a GelColorModePresenter to a Dagger graph by pairing the list view passed into the
 * module with dependencies that Dagger resolves from other bindings. The wiring follows the
 * source-matching module above, but this presenter also takes a ColorConverter and a
 * GetCommonRangeParameterUseCase. These two values sit at the fourth and sixth constructor
 * positions, after the two app-setting use cases. The view is held by the module instance, so the
 * component can only build this presenter after it has been given a module created with that view.
 */
package app.di

import app.colorcontrol.list.GelColorModePresenter
import app.colorcontrol.list.ColorControllableListView
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.util.ColorConverter
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

/**
 * Dagger cannot create a module that has constructor parameters, so callers must build it with the
 * view and pass it to the component. A null view is allowed and is forwarded to the presenter as
 * is.
 */
@Module
class ColorInformationModule(private val view: ColorControllableListView?) {
    /**
     * Being unscoped, this method runs again for each injection and returns a separate presenter
     * every time. The inferred return type is GelColorModePresenter itself, so that concrete class
     * is what the graph binds. Positional arguments must keep the presenter constructor's order:
     * view, the two setting use cases, the converter, the two common-option lookups, and then the
     * rest as listed.
     */
    @Provides
    fun provideColorInformationPresenter(
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        colorUtil: ColorConverter,
        getCommonOptionsUse: GetCommonOptionsUseCase,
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
    ) = GelColorModePresenter(
        view,
        getAppSettingUseCase,
        updateAppSettingUseCase,
        colorUtil,
        getCommonOptionsUse,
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
        navigator,
    )
}
