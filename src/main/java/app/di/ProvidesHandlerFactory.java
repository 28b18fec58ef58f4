/*
 * Supplies GetScenesUseCase by passing a SceneRepository, fetched anew on each get(), to
 * ApplicationModule.provideGetScenesUseCase; nothing is cached.
 */
package app.di;

import app.domain.scene.GetScenesUseCase;
import app.store.SceneRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesHandlerFactory implements Provider<GetScenesUseCase> {
    private final ApplicationModule module;

    private final Provider<SceneRepository> sourceProvider;

    public ProvidesHandlerFactory(
            ApplicationModule module,
            Provider<SceneRepository> sourceProvider
    ) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public GetScenesUseCase get() {
        return proxyProvide(module, sourceProvider.get());
    }

    public static ProvidesHandlerFactory create(
            ApplicationModule module,
            Provider<SceneRepository> sourceProvider
    ) {
        return new ProvidesHandlerFactory(module, sourceProvider);
    }

    /**
     * Usable without a Provider when the repository is already at hand. A null from the module
     * becomes a NullPointerException.
     */
    public static GetScenesUseCase proxyProvide(ApplicationModule instance, SceneRepository source) {
        return Preconditions.checkNotNull(
                instance.provideGetScenesUseCase(source),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
