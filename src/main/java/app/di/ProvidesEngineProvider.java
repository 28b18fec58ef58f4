/*
 * Dagger factory for a GetFixtureColorProfileUseCase, built by
 * ApplicationModule.provideColorInformationForColorModeUseCase from three dependencies. get()
 * resolves the GetColorInformationForColorControllableUseCase, the DeviceRepository and the
 * GetPrefer16BitModeUseCase, in that order. It then calls the static provideEngine, which rejects
 * a null result. No instance is kept between calls.
 */
package app.di;

import app.domain.cyretia.GetPrefer16BitModeUseCase;
import app.io.service.DeviceRepository;
import app.usecase.config.GetFixtureColorProfileUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesEngineProvider implements Provider<GetFixtureColorProfileUseCase> {
  private final ApplicationModule module;

  /**
   * The three providers are stored in the same order as provideEngine's parameters and the module
   * method's arguments.
   */
  private final Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<GetPrefer16BitModeUseCase> getPrefer16BitModeUseCaseProvider;

  public ProvidesEngineProvider(ApplicationModule module,
      Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<GetPrefer16BitModeUseCase> getPrefer16BitModeUseCaseProvider) {
    this.module = module;
    this.getColorInformationForColorControllableUseCaseProvider = getColorInformationForColorControllableUseCaseProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.getPrefer16BitModeUseCaseProvider = getPrefer16BitModeUseCaseProvider;
  }

  @Override
  public GetFixtureColorProfileUseCase get() {
    // Providers are called left to right. If deviceRepositoryProvider throws, the first provider
    // has already run, the GetPrefer16BitModeUseCase provider is never called, and the module is
    // not reached.
    return provideEngine(module, getColorInformationForColorControllableUseCaseProvider.get(), deviceRepositoryProvider.get(), getPrefer16BitModeUseCaseProvider.get());
  }

  public static GetFixtureColorProfileUseCase provideEngine(ApplicationModule instance,
      GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase, DeviceRepository deviceRepository,
      GetPrefer16BitModeUseCase getPrefer16BitModeUseCase) {
    return Preconditions.checkNotNull(instance.provideColorInformationForColorModeUseCase(getColorInformationForColorControllableUseCase, deviceRepository, getPrefer16BitModeUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
