/*
 * Supplies the SettingStore that RepositoryModule2 builds from the local Database and an
 * UpdateCurrentSceneUseCase. get() resolves both dependencies, then delegates to the static
 * provideDatabase, which throws if the module returns null. No instance is kept, so each get()
 * yields whatever the module produces anew.
 */
package app.di;

import app.store.SettingStore;
import app.domain.scene.UpdateCurrentSceneUseCase;
import com.syrivel.stellar.storage.local.Database;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseProvidesFactory2 implements Provider<SettingStore> {
    private final RepositoryModule2 repositoryModule;
    private final Provider<Database> database;
    private final Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCase;

    public DatabaseProvidesFactory2(RepositoryModule2 repositoryModule, Provider<Database> database, Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCase) {
        this.repositoryModule = repositoryModule;
        this.database = database;
        this.updateCurrentSceneUseCase = updateCurrentSceneUseCase;
    }

    public static DatabaseProvidesFactory2 create(RepositoryModule2 repositoryModule, Provider<Database> database, Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCase) {
        return new DatabaseProvidesFactory2(repositoryModule, database, updateCurrentSceneUseCase);
    }

    /**
     * Callable without a factory instance when both dependencies are already at hand; the module's
     * store is returned unchanged unless it is null.
     */
    public static SettingStore provideDatabase(RepositoryModule2 repositoryModule, Database database, UpdateCurrentSceneUseCase updateCurrentSceneUseCase) {
        return Preconditions.checkNotNull(repositoryModule.provideSceneSettingsRepository(database, updateCurrentSceneUseCase), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SettingStore get() {
        // The database provider is resolved before the use case provider; if either throws, the
        // module is never called.
        return provideDatabase(this.repositoryModule, this.database.get(), this.updateCurrentSceneUseCase.get());
    }
}
