/*
 * Each get() resolves the repository from syncSourceProvider and passes it through the static
 * provideCache, which rejects a null result. The factory keeps no cache of its own.
 */
package app.di;

import app.fixture.usecase.ConnectedFixtureProvider;
import app.fixture.usecase.SceneFixtureRepositoryProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ConnectedFixtureProvider via ApplicationModule.provideGetDeselectedFixturesUseCase, which takes
 * a SceneFixtureRepositoryProvider.
 */
public final class CacheFactory implements Provider {
    private final ApplicationModule module;

    private final Provider<SceneFixtureRepositoryProvider> syncSourceProvider;

    public CacheFactory(
            ApplicationModule module,
            Provider<SceneFixtureRepositoryProvider> syncSourceProvider
    ) {
        this.module = module;
        this.syncSourceProvider = syncSourceProvider;
    }

    public static CacheFactory create(ApplicationModule module, Provider<SceneFixtureRepositoryProvider> syncSource) {
        return new CacheFactory(module, syncSource);
    }

    /**
     * Static, so a caller that already holds a module and a repository can get the use case
     * without building a factory. A null from the module throws NullPointerException.
     */
    public static ConnectedFixtureProvider provideCache(ApplicationModule instance, SceneFixtureRepositoryProvider syncSource) {
        return Preconditions.checkNotNull(instance.provideGetDeselectedFixturesUseCase(syncSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectedFixtureProvider get() {
        return provideCache(module, syncSourceProvider.get());
    }
}
