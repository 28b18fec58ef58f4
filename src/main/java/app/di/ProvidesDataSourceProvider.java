/*
 * Dagger factory that builds a GetDefaultColorModesUseCase by passing an AssetRepository to
 * ApplicationModule.provideColorModeConfigurationUseCase; a null result throws
 * NullPointerException.
 */
package app.di;

import app.content.source.AssetRepository;
import app.usecase.config.GetDefaultColorModesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesDataSourceProvider implements Provider<GetDefaultColorModesUseCase> {
  private final ApplicationModule module;

  private final Provider<AssetRepository> assetRepositoryProvider;

  public ProvidesDataSourceProvider(ApplicationModule module,
      Provider<AssetRepository> assetRepositoryProvider) {
    this.module = module;
    this.assetRepositoryProvider = assetRepositoryProvider;
  }

  @Override
  public GetDefaultColorModesUseCase get() {
    // The repository is fetched from its provider on every call, and no use case is cached here,
    // so each get() calls the module again.
    return provideDataSource(module, assetRepositoryProvider.get());
  }

  public static GetDefaultColorModesUseCase provideDataSource(ApplicationModule instance,
      AssetRepository assetRepository) {
    return Preconditions.checkNotNull(instance.provideColorModeConfigurationUseCase(assetRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
