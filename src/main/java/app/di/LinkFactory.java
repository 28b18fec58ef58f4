/*
 * Supplies a FindSceneUseCase built by ApplicationModule.provideSceneForProjectUseCase from a
 * GetProjectsUseCase and a GetScenesUseCase. get() reads sourceProvider, then handlerProvider, and
 * passes both values through the static provideLink, which throws NullPointerException rather than
 * return null. No result is kept, so each get() calls the module again.
 */
package app.di;

import app.domain.project.GetProjectsUseCase;
import app.domain.scene.FindSceneUseCase;
import app.domain.scene.GetScenesUseCase;
import javax.inject.Provider;

public final class LinkFactory implements Provider {
    private final ApplicationModule module;

    private final Provider<GetProjectsUseCase> sourceProvider;

    private final Provider<GetScenesUseCase> handlerProvider;

    public LinkFactory(ApplicationModule module, Provider<GetProjectsUseCase> provider, Provider<GetScenesUseCase> provider2) {
        this.module = module;
        this.sourceProvider = provider;
        this.handlerProvider = provider2;
    }

    public static LinkFactory create(ApplicationModule module, Provider<GetProjectsUseCase> provider,
            Provider<GetScenesUseCase> provider2) {
        return new LinkFactory(module, provider, provider2);
    }

    public static FindSceneUseCase provideLink(ApplicationModule module,
            GetProjectsUseCase source, GetScenesUseCase handler) {
        FindSceneUseCase sceneForProjectUseCase = module.provideSceneForProjectUseCase(source,
                handler);
        dagger.internal.Preconditions.checkNotNull(sceneForProjectUseCase,
                "Cannot return null from a non-@Nullable @Provides method");
        return (FindSceneUseCase) sceneForProjectUseCase;
    }

    @Override
    public FindSceneUseCase get() {
        // Java evaluates the two get() calls left to right, so if sourceProvider throws,
        // handlerProvider is never asked and the module is not reached.
        return provideLink(this.module, this.sourceProvider.get(), this.handlerProvider.get());
    }
}
