/*
 * Supplies a SourceMatchingColorModePresenter to a Dagger graph by joining the view handed to the
 * module's constructor with use cases, stores and a navigator that Dagger resolves from other
 * bindings. The view lives on the module instance, so this binding can only be resolved once a
 * module built with that view has been handed to the component. Every other argument comes from
 * the graph, so each of their types needs a binding somewhere else for the graph to compile.
 */
package app.di

import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchListView
import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchingColorModePresenter
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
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
 * Because the module takes a constructor argument, Dagger cannot instantiate it on its own; the
 * component's builder or factory must receive an instance. The view is nullable, and a null view
 * is passed unchanged to the presenter.
 */
@Module
class ColorControllableModule2(private val view: SourceMatchListView?) {
    /**
     * No scope annotation is present, so every injection request runs this method again and yields
     * a new presenter. The expression body makes the bound type the concrete
     * SourceMatchingColorModePresenter, so consumers must request that class. Arguments are
     * positional, so their order has to track the presenter's constructor, with the view first.
     */
    @Provides
    fun provideColorControllablePresenter(
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getCommonRangeUseCase: GetCommonOptionsUseCase,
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
    ) = SourceMatchingColorModePresenter(
        view,
        getAppSettingUseCase,
        updateAppSettingUseCase,
        getCommonRangeUseCase,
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
