/*
 * Dagger factory that returns a SettingLookup by calling ApplicationModule.provideSchemaManager
 * with an AssetRepository taken from its provider.
 */
package app.di;

import app.content.source.AssetRepository;
import app.mapping.SettingLookup;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesRepositoryProvider implements Provider<SettingLookup> {
  private final ApplicationModule module;

  private final Provider<AssetRepository> dependencyProvider;

  public ProvidesRepositoryProvider(ApplicationModule module,
      Provider<AssetRepository> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SettingLookup get() {
    return provideRepository(module, dependencyProvider.get());
  }

  public static ProvidesRepositoryProvider create(ApplicationModule module,
      Provider<AssetRepository> dependencyProvider) {
    return new ProvidesRepositoryProvider(module, dependencyProvider);
  }

  public static SettingLookup provideRepository(ApplicationModule instance,
      AssetRepository dependency) {
    // Each get() fetches the repository and calls the module again, with no caching here. A null
    // from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.provideSchemaManager(dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
