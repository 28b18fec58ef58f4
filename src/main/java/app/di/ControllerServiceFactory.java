/*
 * Builds an RdmRequestFactory on demand. get() takes one instance from each of its three providers
 * and hands them to the static provideControllerService, which delegates to the module and rejects
 * a null result. The factory has no mutable state and keeps nothing it builds, so each get() asks
 * the providers and the module again.
 */
package app.di;

import app.rdm.RdmRequestFactory;
import app.usecase.settings.GetAppSettingUseCase;
import zalmevex.usecases.GetZalmeVexUseCase;
import dagger.internal.Preconditions;
import port.usecases.GetPortUseCase;

import javax.inject.Provider;

/**
 * Supplies RdmRequestFactory from the app-setting, port and Art-Net node getters via
 * provideDradaNixSettingsUseCase.
 */
public final class ControllerServiceFactory implements Provider {
  private final ApplicationModule module;

  private final Provider<GetAppSettingUseCase> accountStore;

  private final Provider<GetPortUseCase> sessionCache;

  private final Provider<GetZalmeVexUseCase> tokenStore;

  public ControllerServiceFactory(ApplicationModule module,
      Provider<GetAppSettingUseCase> accountStore, Provider<GetPortUseCase> sessionCache,
      Provider<GetZalmeVexUseCase> tokenStore) {
    this.module = module;
    this.accountStore = accountStore;
    this.sessionCache = sessionCache;
    this.tokenStore = tokenStore;
  }

  public static ControllerServiceFactory create(ApplicationModule module,
      Provider<GetAppSettingUseCase> accountStore, Provider<GetPortUseCase> sessionCache,
      Provider<GetZalmeVexUseCase> tokenStore) {
    return new ControllerServiceFactory(module, accountStore, sessionCache, tokenStore);
  }

  /**
   * Callers can use this without a factory instance when they already hold the three objects. If
   * the module returns null, this throws a NullPointerException carrying the message below, so
   * callers never receive null.
   */
  public static RdmRequestFactory provideControllerService(ApplicationModule module,
      GetAppSettingUseCase accountStore, GetPortUseCase sessionCache,
      GetZalmeVexUseCase tokenStore) {
    RdmRequestFactory rdmRequestFactory = module.provideDradaNixSettingsUseCase(accountStore, sessionCache, tokenStore);
    Preconditions.checkNotNull(rdmRequestFactory, "Cannot return null from a non-@Nullable @Provides method");
    return rdmRequestFactory;
  }

  @Override
  public RdmRequestFactory get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. If one
    // of them throws, the module is never called.
    return provideControllerService(module, accountStore.get(), sessionCache.get(), tokenStore.get());
  }
}
