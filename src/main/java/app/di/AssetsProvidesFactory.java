/*
 * The constructor and create() only store references, and all the work happens in get() through
 * the static provideAssetStore.
 */
package app.di;

import android.content.res.AssetManager;

import app.content.asset.AssetSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Turns the Android AssetManager into an AssetSource through the ApplicationModule. Each get() requests
 * the AssetManager and calls the module again.
 */
public final class AssetsProvidesFactory implements Provider {
  private final ApplicationModule appModule;

  private final Provider<AssetManager> assetManagerProvider;

  public AssetsProvidesFactory(ApplicationModule appModule,
      Provider<AssetManager> assetManagerProvider) {
    this.appModule = appModule;
    this.assetManagerProvider = assetManagerProvider;
  }

  public static AssetsProvidesFactory create(ApplicationModule appModule,
      Provider<AssetManager> assetManagerProvider) {
    return new AssetsProvidesFactory(appModule, assetManagerProvider);
  }

  /**
   * Static, so a caller that already holds an AssetManager can skip the provider. A null from
   * provideAssetsLoader becomes a NullPointerException carrying the message below.
   */
  public static AssetSource provideAssetStore(ApplicationModule instance,
      AssetManager assetManager) {
    return Preconditions.checkNotNull(instance.provideAssetsLoader(assetManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AssetSource get() {
    // Nothing is memoized here, so sharing one AssetSource needs a caching provider around this
    // factory.
    return provideAssetStore(appModule, assetManagerProvider.get());
  }
}
