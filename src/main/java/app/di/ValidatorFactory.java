/*
 * Supplies a PlotContentWriter that ApplicationModule.provideSavePlotUseCase makes from a
 * BinaryStore. The factory keeps the module and a BinaryStore provider. get() reads that provider
 * once per call and passes the value to the static provideSavePlotUseCase, which calls the module
 * and throws NullPointerException on a null writer.
 */
package app.di;

import app.domain.plot.PlotContentWriter;
import app.store.BinaryStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidatorFactory implements Provider {

  private final ApplicationModule module;

  private final Provider<BinaryStore> binaryStoreProvider;

  public ValidatorFactory(ApplicationModule module, Provider<BinaryStore> binaryStoreProvider) {
    this.module = module;
    this.binaryStoreProvider = binaryStoreProvider;
  }

  public static ValidatorFactory create(ApplicationModule module,
      Provider<BinaryStore> binaryStoreProvider) {
    return new ValidatorFactory(module, binaryStoreProvider);
  }

  public static PlotContentWriter provideSavePlotUseCase(ApplicationModule module,
      BinaryStore binaryStore) {
    PlotContentWriter result = module.provideSavePlotUseCase(binaryStore);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public PlotContentWriter get() {
    // Nothing is cached here; repeated get() calls reach the provider and the module each time.
    return provideSavePlotUseCase(module, binaryStoreProvider.get());
  }
}
