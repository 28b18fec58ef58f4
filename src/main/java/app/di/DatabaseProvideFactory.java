/*
 * Adapts RepositoryModule2.provideFixtureRepository to the Provider interface: each get() takes a
 * Database from the wrapped provider, passes it to the module and returns the GroupStore, throwing
 * NullPointerException if the module returns null.
 */
package app.di;

import app.store.GroupStore;
import com.syrivel.stellar.storage.local.Database;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseProvideFactory implements Provider {

    private final Provider<Database> databaseProvider;
    private final RepositoryModule2 module;

    /**
     * Only stores its inputs; the database provider is not called until get().
     */
    public DatabaseProvideFactory(RepositoryModule2 module, Provider<Database> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static DatabaseProvideFactory create(RepositoryModule2 module, Provider<Database> databaseProvider) {
        return new DatabaseProvideFactory(module, databaseProvider);
    }

    public static GroupStore provideDao(RepositoryModule2 module, Database database) {
        GroupStore groupStore = module.provideFixtureRepository(database);
        Preconditions.checkNotNull(groupStore, "Cannot return null from a non-@Nullable @Provides method");
        return groupStore;
    }

    @Override
    public GroupStore get() {
        return provideDao(module, databaseProvider.get());
    }

}
