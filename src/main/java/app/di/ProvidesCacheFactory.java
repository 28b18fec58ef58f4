/*
 * get() resolves GetFixtureSettingOrNullUseCase and GetAppSettingUseCase and hands them to the
 * static provideCache. provideCache forwards them to
 * ApplicationModule.provideGet16BitModeFixtureSettingUseCase and null-checks the result.
 */
package app.di;

import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.GetPrefer16BitModeUseCase;
import app.usecase.settings.GetAppSettingUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GetPrefer16BitModeUseCase by passing a per-fixture setting lookup and an app setting
 * lookup to the ApplicationModule. There is no caching, so each get() calls the module again.
 */
public final class ProvidesCacheFactory implements Provider {
  private final ApplicationModule appModule;

  private final Provider<GetFixtureSettingOrNullUseCase> getFixtureSettingOrNullUseCaseProvider;

  private final Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider;

  public ProvidesCacheFactory(ApplicationModule appModule,
      Provider<GetFixtureSettingOrNullUseCase> getFixtureSettingOrNullUseCaseProvider,
      Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider) {
    this.appModule = appModule;
    this.getFixtureSettingOrNullUseCaseProvider = getFixtureSettingOrNullUseCaseProvider;
    this.getAppSettingUseCaseProvider = getAppSettingUseCaseProvider;
  }

  public static ProvidesCacheFactory create(ApplicationModule appModule,
      Provider<GetFixtureSettingOrNullUseCase> getFixtureSettingOrNullUseCaseProvider,
      Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider) {
    return new ProvidesCacheFactory(appModule, getFixtureSettingOrNullUseCaseProvider, getAppSettingUseCaseProvider);
  }

  /**
   * Static entry for callers that already hold both use cases; the fixture lookup comes first and
   * the app setting second, as in the module method. A null module result throws
   * NullPointerException.
   */
  public static GetPrefer16BitModeUseCase provideCache(ApplicationModule instance,
      GetFixtureSettingOrNullUseCase getFixtureSettingOrNullUseCase,
      GetAppSettingUseCase getAppSettingUseCase) {
    return Preconditions.checkNotNull(instance.provideGet16BitModeFixtureSettingUseCase(getFixtureSettingOrNullUseCase, getAppSettingUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GetPrefer16BitModeUseCase get() {
    // Java's left-to-right argument evaluation resolves the fixture setting provider before the
    // app setting provider.
    return provideCache(appModule, getFixtureSettingOrNullUseCaseProvider.get(), getAppSettingUseCaseProvider.get());
  }
}
