/*
 * Creates the ApplyPresetUseCase from eight color and parameter use cases through
 * ApplicationModule.provideApplyPresetUseCase. It is a stateless static helper with no Provider
 * fields and no get(), so whoever calls it must supply each dependency directly.
 */
package app.di;

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase;
import app.domain.control.ApplyPresetUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.UpdateParameterForColorModeUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetColorModeUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import javax.inject.Provider;

public final class DownloadTaskFactory {
    public static ApplyPresetUseCase provideDownloadTask(ApplicationModule module,
            GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase,
            SetColorControllablesEnabledUseCase setColorControllablesEnabledUseCase,
            GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
            GetColorModeUseCase getColorModeUseCase,
            UpdateColorInformationUseCase updateColorInformationUseCase,
            GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
            GetParametersUseCase getParametersUseCase,
            UpdateParameterForColorModeUseCase updateParameterForColorModeUseCase) {
        // The eight arguments are forwarded in parameter order, from
        // getColorControllableOrThrowUseCase first to updateParameterForColorModeUseCase last. Any
        // reordering must be made in both the signature and this call.
        ApplyPresetUseCase downloadTask = module.provideApplyPresetUseCase(getColorControllableOrThrowUseCase, setColorControllablesEnabledUseCase, getColorInformationForColorControllableUseCase, getColorModeUseCase, updateColorInformationUseCase, getColorModeForColorInformationUseCase, getParametersUseCase, updateParameterForColorModeUseCase);
        // If the module returns null, a NullPointerException carrying this message is thrown and
        // nothing is returned.
        dagger.internal.Preconditions.checkNotNull(downloadTask, "Cannot return null from a non-@Nullable @Provides method");
        return (ApplyPresetUseCase) downloadTask;
    }
}
