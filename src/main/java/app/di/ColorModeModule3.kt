/*
 * Supplies the presenter for the source-match colour-mode view. Dagger sees it only as
 * SourceMatchViewBase, even though the object it builds is an RGBXColorModePresenter. The view
 * comes from the module's constructor, and all other collaborators are resolved from the graph.
 * One extra object, a ColorMixConverter, is created inside the provider rather than injected. It
 * is built from the same ColorConverter instance that the presenter itself receives, so both use
 * one converter within each call.
 */
package app.di

import app.colorcontrol.colormode.sourcematching.view.RGBXColorModePresenter
import app.colorcontrol.colormode.sourcematching.view.SourceMatchView
import app.colorcontrol.colormode.sourcematching.view.SourceMatchViewBase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colormode.ColorMixConverter
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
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
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

/**
 * The view is nullable, and a null view passes through to the presenter unchanged. Whatever null
 * means for the presenter is handled on its side.
 */
@Module
class ColorModeModule3(private val view: SourceMatchView?) {

    /**
     * Dagger registers this binding under the declared return type, SourceMatchViewBase. An
     * injection site that asks for RGBXColorModePresenter directly is not satisfied by this
     * method.
     */
    @Provides
    fun providePresenter(
        colorUtil: ColorConverter,
        getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
        updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
        getManualFixtureSettingChangesUseCase: GetSettingOptionForColorControllablesUseCase,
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
        navigator: Navigator,
    ): SourceMatchViewBase {
        // This local holds the same reference as the field, with the same nullable type. It does
        // not change what reaches the presenter.
        val sourceMatchView: SourceMatchView? = view
        // The ColorMixConverter is created fresh on each call and is never shared through the
        // graph. All other arguments are positional and must match RGBXColorModePresenter's
        // constructor order.
        return RGBXColorModePresenter(
            sourceMatchView,
            colorUtil,
            getIsCurrentSettingForColorControllableUseCase,
            updateColorControllableSettingsUseCase,
            getManualFixtureSettingChangesUseCase,
            getParameterWithCommonRangeWithoutValueUseCase,
            ColorMixConverter(colorUtil = colorUtil),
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
}
