/*
 * Builds a SceneStore for injection by handing a Database and an UpdateCurrentSceneUseCase to
 * RepositoryModule2.provideSceneRepository. The static provideCache does the work and rejects a
 * null result. get() pulls one value from each held Provider and passes both through provideCache,
 * so nothing is cached here and each get() asks the module again.
 */
package app.di;

import com.syrivel.stellar.storage.local.Database;

import app.domain.scene.UpdateCurrentSceneUseCase;
import app.store.SceneStore;
import javax.inject.Provider;

public final class CacheFactory3 implements Provider {
    private final RepositoryModule2 module;

    private final Provider<Database> databaseProvider;

    private final Provider<UpdateCurrentSceneUseCase> storeProvider;

    public CacheFactory3(RepositoryModule2 module, Provider<Database> provider,
            Provider<UpdateCurrentSceneUseCase> provider2) {
        this.module = module;
        this.databaseProvider = provider;
        this.storeProvider = provider2;
    }

    public static CacheFactory3 create(RepositoryModule2 module, Provider<Database> provider,
            Provider<UpdateCurrentSceneUseCase> provider2) {
        return new CacheFactory3(module, provider, provider2);
    }

    public static SceneStore provideCache(RepositoryModule2 module, Database database,
            UpdateCurrentSceneUseCase store) {
        SceneStore repository = module.provideSceneRepository(database, store);
        // A null from the module throws NullPointerException with this message, so callers never
        // receive null.
        dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return (SceneStore) repository;
    }

    @Override
    public SceneStore get() {
        return provideCache(this.module, this.databaseProvider.get(), this.storeProvider.get());
    }
}
