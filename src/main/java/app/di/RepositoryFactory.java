/*
 * Supplies a ViewStore from RepositoryModule2.provideRecordRepository, built from a Database and
 * an UpdateCurrentSceneUseCase. Each get() resolves both from their providers, database first, and
 * passes them to the static provideRepository. provideRepository throws NullPointerException if
 * the module returns null, and nothing is cached.
 */
package app.di;

import com.syrivel.stellar.storage.local.Database;

import app.domain.scene.UpdateCurrentSceneUseCase;
import app.store.ViewStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider {
    private final RepositoryModule2 module;

    /**
     * database and repository hold providers, not instances, so a value is fetched only when get()
     * runs.
     */
    private final Provider<Database> database;

    private final Provider<UpdateCurrentSceneUseCase> repository;

    public RepositoryFactory(
            RepositoryModule2 module,
            Provider<Database> database,
            Provider<UpdateCurrentSceneUseCase> repository
    ) {
        this.module = module;
        this.database = database;
        this.repository = repository;
    }

    public static RepositoryFactory create(
            RepositoryModule2 module,
            Provider<Database> database,
            Provider<UpdateCurrentSceneUseCase> repository
    ) {
        return new RepositoryFactory(module, database, repository);
    }

    /**
     * Static, so callers that already have resolved inputs can skip the factory.
     */
    public static ViewStore provideRepository(
            RepositoryModule2 instance,
            Database database,
            UpdateCurrentSceneUseCase repository
    ) {
        return Preconditions.checkNotNull(instance.provideRecordRepository(database, repository), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewStore get() {
        return provideRepository(module, database.get(), repository.get());
    }
}
