/*
 * Supplies a SaveLookUseCase that ApplicationModule.provideGetLookByIdUseCase builds from a
 * ViewStore. get() takes a ViewStore from the stored provider on each call and delegates to the
 * static providePresenter, which runs the module method and the null check.
 */
package app.di;

import app.look.sync.SaveLookUseCase;
import app.store.ViewStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Provider {

  private final ApplicationModule module;

  private final Provider<ViewStore> viewStoreProvider;

  public PresenterFactory(ApplicationModule module, Provider<ViewStore> viewStoreProvider) {
    this.module = module;
    this.viewStoreProvider = viewStoreProvider;
  }

  public static PresenterFactory create(ApplicationModule module,
      Provider<ViewStore> viewStoreProvider) {
    return new PresenterFactory(module, viewStoreProvider);
  }

  public static SaveLookUseCase providePresenter(ApplicationModule module,
      ViewStore viewContentGateway) {
    // The ViewStore arrives under the name viewContentGateway and is forwarded unchanged.
    SaveLookUseCase result = module.provideGetLookByIdUseCase(viewContentGateway);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public SaveLookUseCase get() {
    return providePresenter(module, viewStoreProvider.get());
  }
}
