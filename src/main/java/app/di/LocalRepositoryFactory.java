/*
 * Builds a ProjectStore from a Database and an UpdateCurrentSceneUseCase using
 * RepositoryModule2.provideParameterRepository. get() resolves the database first, then the scene
 * updater, and passes both through the static provideItemUseCase. That method turns a null module
 * result into a NullPointerException.
 */
package app.di;

import app.domain.scene.UpdateCurrentSceneUseCase;
import app.store.ProjectStore;
import com.syrivel.stellar.storage.local.Database;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalRepositoryFactory implements Provider {
  private final RepositoryModule2 module;

  private final Provider<Database> database;

  private final Provider<UpdateCurrentSceneUseCase> itemRepository;

  public LocalRepositoryFactory(RepositoryModule2 module, Provider<Database> database,
      Provider<UpdateCurrentSceneUseCase> itemRepository) {
    this.module = module;
    this.database = database;
    this.itemRepository = itemRepository;
  }

  public static LocalRepositoryFactory create(RepositoryModule2 module, Provider<Database> database,
      Provider<UpdateCurrentSceneUseCase> itemRepository) {
    return new LocalRepositoryFactory(module, database, itemRepository);
  }

  public static ProjectStore provideItemUseCase(RepositoryModule2 module, Database database,
      UpdateCurrentSceneUseCase itemRepository) {
    // The module method's name differs from this factory's method name. This call decides which
    // binding is built, so changes to the binding belong in provideParameterRepository.
    ProjectStore projectStore = module.provideParameterRepository(database, itemRepository);
    Preconditions.checkNotNull(projectStore, "Cannot return null from a non-@Nullable @Provides method");
    return projectStore;
  }

  @Override
  public ProjectStore get() {
    return provideItemUseCase(module, database.get(), itemRepository.get());
  }
}
