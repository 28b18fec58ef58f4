/*
 * Dagger factory for a PresetStore. On each get() it resolves a Database and then an
 * UpdateCurrentSceneUseCase, and passes both through the static provideStore to
 * RepositoryModule2.provideSceneDataRepository; provideStore rejects a null result.
 */
package app.di;

import app.domain.scene.UpdateCurrentSceneUseCase;
import app.store.PresetStore;

import com.syrivel.stellar.storage.local.Database;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesStoreProvider implements Provider<PresetStore> {
  /**
   * Holds the RepositoryModule2 whose provideSceneDataRepository creates the store.
   */
  private final RepositoryModule2 component;

  private final Provider<Database> databaseProvider;

  private final Provider<UpdateCurrentSceneUseCase> repositoryProvider;

  public ProvidesStoreProvider(RepositoryModule2 component,
      Provider<Database> databaseProvider,
      Provider<UpdateCurrentSceneUseCase> repositoryProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PresetStore get() {
    // Java evaluates arguments left to right, so if the database provider throws, the use-case
    // provider is never asked and the module is not called.
    return provideStore(component, databaseProvider.get(), repositoryProvider.get());
  }

  public static ProvidesStoreProvider create(RepositoryModule2 component,
      Provider<Database> databaseProvider,
      Provider<UpdateCurrentSceneUseCase> repositoryProvider) {
    return new ProvidesStoreProvider(component, databaseProvider, repositoryProvider);
  }

  public static PresetStore provideStore(RepositoryModule2 instance, Database database,
      UpdateCurrentSceneUseCase updateCurrentSceneUseCase) {
    return Preconditions.checkNotNull(instance.provideSceneDataRepository(database, updateCurrentSceneUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
