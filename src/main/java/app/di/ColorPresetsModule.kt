/*
 * Builds the presets screen's presenter. The module instance carries the PresetsView and combines
 * it with sixteen objects taken from AppComponent2's exposed properties. Each of those parameters
 * must match a property type on AppComponent2, because this module belongs to a dependent
 * component that sees nothing else from the application graph.
 */
package app.di

import app.colormode.ColorModeFactory
import app.store.SelectionStore
import cloud.dalrero.BackupPresetsToCloudUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.control.ApplyPresetUseCase
import app.domain.control.IsPresetApplicableUseCase
import app.domain.control.PresetCreator
import app.domain.control.PresetDeleter
import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.domain.control.SavePresetUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.ui.presets.PresetsView
import app.sort.view.PresetsPresenter
import dagger.Module
import dagger.Provides

/**
 * The view is fixed when the module is constructed, so one component built with this module serves
 * one view. Binding another view takes a new module instance and component.
 */
@Module
class ColorPresetsModule(private val view: PresetsView) {
    /**
     * Unscoped, so every injection request constructs a fresh PresetsPresenter. Dagger fills each
     * parameter by type only, so names such as updatePresetUseCase for a SavePresetUseCase play no
     * part in the lookup. What the presenter gets in each slot depends only on the positional
     * order of the call below, with the view always first.
     */
    @Provides
    fun createColorPresetsPresenter(
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        createPresetUseCase: PresetCreator,
        updatePresetUseCase: SavePresetUseCase,
        applyPresetUseCase: ApplyPresetUseCase,
        exportPresetsUseCase: PresetExporter,
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getAllPresetsUseCase: PresetListReader,
        getColorControllableSupportsPresetUseCase: IsPresetApplicableUseCase,
        deletePresetUseCase: PresetDeleter,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
        savePresetsToCloudUseCase: BackupPresetsToCloudUseCase,
        getParametersUseCase: GetParametersUseCase,
        getColorModeUseCase: GetColorModeUseCase,
        swatchCalculatorFactory: ColorModeFactory,
        selectedColorControllablesRepository: SelectionStore
    ): PresetsPresenter = PresetsPresenter(
        view,
        getColorControllableUseCase,
        createPresetUseCase,
        updatePresetUseCase,
        applyPresetUseCase,
        exportPresetsUseCase,
        getAppSettingUseCase,
        updateAppSettingUseCase,
        getAllPresetsUseCase,
        getColorControllableSupportsPresetUseCase,
        deletePresetUseCase,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase,
        savePresetsToCloudUseCase,
        getParametersUseCase,
        getColorModeUseCase,
        swatchCalculatorFactory,
        selectedColorControllablesRepository
    )
}
