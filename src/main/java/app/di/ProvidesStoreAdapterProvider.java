/*
 * Dagger factory that returns a GetLooksForSceneUseCase from
 * ApplicationModule.provideGetLooksUseCase, passing it the ViewStore supplied by its provider.
 */
package app.di;

import app.look.sync.GetLooksForSceneUseCase;
import app.store.ViewStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesStoreAdapterProvider implements Provider<GetLooksForSceneUseCase> {
  private final ApplicationModule module;

  private final Provider<ViewStore> sourceProvider;

  public ProvidesStoreAdapterProvider(ApplicationModule module,
      Provider<ViewStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetLooksForSceneUseCase get() {
    return provideStoreAdapter(module, sourceProvider.get());
  }

  public static ProvidesStoreAdapterProvider create(ApplicationModule module,
      Provider<ViewStore> sourceProvider) {
    return new ProvidesStoreAdapterProvider(module, sourceProvider);
  }

  public static GetLooksForSceneUseCase provideStoreAdapter(ApplicationModule instance,
      ViewStore source) {
    // Runs once per get(), with no caching here. A null result throws NullPointerException with
    // the @Provides message, so callers never see null.
    return Preconditions.checkNotNull(instance.provideGetLooksUseCase(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
