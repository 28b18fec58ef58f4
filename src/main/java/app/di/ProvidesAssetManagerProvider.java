/*
 * Dagger factory that supplies an AssetManager by calling provideAssetManager on the
 * ApplicationModule it holds, and refuses a null result.
 */
package app.di;

import android.content.res.AssetManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesAssetManagerProvider implements Provider<AssetManager> {
  private final ApplicationModule module;

  public ProvidesAssetManagerProvider(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module);
  }

  public static ProvidesAssetManagerProvider create(ApplicationModule module) {
    return new ProvidesAssetManagerProvider(module);
  }

  /**
   * Static, so a caller that holds a module can use it without creating this factory. A null from
   * the module throws NullPointerException.
   */
  public static AssetManager provideAssetManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideAssetManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
