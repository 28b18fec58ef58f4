/*
 * Builds the PresetCreator by forwarding a Labeled, a TagStore and seven use cases to
 * ApplicationModule.providePresetCreator. It keeps no fields and offers no get(), so the caller
 * must supply each dependency itself. A null from the module is turned into a
 * NullPointerException.
 */
package app.di;

import app.domain.control.PresetCreator;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.UpdateParameterForColorModeUseCase;
import app.fixture.util.Labeled;
import app.store.TagStore;
import app.usecase.config.CreateColorModeUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import javax.inject.Provider;

public final class ReaderTaskFactory {
    public static PresetCreator provideReaderTask(ApplicationModule module, Labeled tagentityRepository,
            TagStore tagFolderEntityRepository,
            GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
            GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
            CreateColorModeUseCase createColorModeUseCase,
            GetParametersUseCase getParametersUseCase,
            UpdateParameterForColorModeUseCase updateParameterForColorModeUseCase,
            GetAppSettingUseCase getAppSettingUseCase,
            UpdateAppSettingUseCase updateAppSettingUseCase) {
        // The Labeled and TagStore values go first, then the seven use cases, in the same order as
        // this method's parameters. Changing one side without the other shifts each later argument
        // out of place.
        PresetCreator readerTask = module.providePresetCreator(tagentityRepository, tagFolderEntityRepository, getColorInformationForColorControllableUseCase, getColorModeForColorInformationUseCase, createColorModeUseCase, getParametersUseCase, updateParameterForColorModeUseCase, getAppSettingUseCase, updateAppSettingUseCase);
        dagger.internal.Preconditions.checkNotNull(readerTask, "Cannot return null from a non-@Nullable @Provides method");
        // Only reached when readerTask is non-null, because the check above throws first.
        return (PresetCreator) readerTask;
    }
}
