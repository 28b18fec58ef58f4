/*
 * Supplies CreateSceneUseCase from ApplicationModule.provideCreateSceneUseCase, feeding it a
 * SceneRepository and a Labeled value fetched on each get(); nothing is cached.
 */
package app.di;

import app.domain.scene.CreateSceneUseCase;
import app.fixture.util.Labeled;
import app.store.SceneRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesMappingFactory implements Provider<CreateSceneUseCase> {
    private final ApplicationModule module;

    private final Provider<SceneRepository> sourceProvider;

    private final Provider<Labeled> dependencyProvider;

    public ProvidesMappingFactory(
            ApplicationModule module,
            Provider<SceneRepository> sourceProvider,
            Provider<Labeled> dependencyProvider
    ) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public CreateSceneUseCase get() {
        // The repository provider runs before the Labeled provider, matching the module method's
        // parameter order.
        return proxyProvide(module, sourceProvider.get(), dependencyProvider.get());
    }

    public static ProvidesMappingFactory create(
            ApplicationModule module,
            Provider<SceneRepository> sourceProvider,
            Provider<Labeled> dependencyProvider
    ) {
        return new ProvidesMappingFactory(module, sourceProvider, dependencyProvider);
    }

    public static CreateSceneUseCase proxyProvide(
            ApplicationModule instance,
            SceneRepository source,
            Labeled dependency
    ) {
        // A null from the module becomes a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                instance.provideCreateSceneUseCase(source, dependency),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
