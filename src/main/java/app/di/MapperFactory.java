/*
 * Bridges a Provider of SceneStore to ApplicationModule.provideGetZalmeVexUseCase: create() builds
 * the instance, get() resolves the store, and provideMapper makes the module call and the null
 * check.
 */
package app.di;

import app.store.SceneStore;
import zalmevex.usecases.GetZalmeVexUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GetZalmeVexUseCase built by ApplicationModule from a SceneStore. It is unscoped, so
 * every get() resolves the store and calls the module again.
 */
public final class MapperFactory implements Provider<GetZalmeVexUseCase> {
    private final ApplicationModule applicationModule;
    private final Provider<SceneStore> sceneStore;

    public MapperFactory(ApplicationModule applicationModule, Provider<SceneStore> sceneStore) {
        this.applicationModule = applicationModule;
        this.sceneStore = sceneStore;
    }

    /**
     * Only wraps the constructor; it performs no null checks on its arguments.
     */
    public static MapperFactory create(ApplicationModule applicationModule, Provider<SceneStore> sceneStore) {
        return new MapperFactory(applicationModule, sceneStore);
    }

    /**
     * Throws NullPointerException with the quoted message if the module returns null; the
     * sceneStore argument itself is passed on unchecked.
     */
    public static GetZalmeVexUseCase provideMapper(ApplicationModule applicationModule, SceneStore sceneStore) {
        return Preconditions.checkNotNull(applicationModule.provideGetZalmeVexUseCase(sceneStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GetZalmeVexUseCase get() {
        return provideMapper(this.applicationModule, this.sceneStore.get());
    }
}
