/*
 * Adapts ApplicationModule.provideGetSceneUseCase to the Provider interface: get() takes a
 * SceneRepository from the injected provider, passes it to the module and returns the result,
 * throwing NullPointerException if the module returns null.
 */
package app.di;

import app.domain.scene.GetSceneUseCase;
import app.store.SceneRepository;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArgumentedProvideFactory implements Provider {

    private final ApplicationModule module;
    private final Provider<SceneRepository> provider;

    public ArgumentedProvideFactory(ApplicationModule module, Provider<SceneRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ArgumentedProvideFactory create(ApplicationModule module, Provider<SceneRepository> provider) {
        return new ArgumentedProvideFactory(module, provider);
    }

    /**
     * Static, so a caller that already holds a module and a repository can get a checked use case
     * without a factory instance; each call runs the module method again, with no caching here.
     */
    public static GetSceneUseCase provideGateway(ApplicationModule module, SceneRepository delegate) {
        GetSceneUseCase getSceneUseCase = module.provideGetSceneUseCase(delegate);
        Preconditions.checkNotNull(getSceneUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return getSceneUseCase;
    }

    @Override
    public GetSceneUseCase get() {
        return provideGateway(module, provider.get());
    }

}
