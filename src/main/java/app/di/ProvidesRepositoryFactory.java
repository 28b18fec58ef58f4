/*
 * Exposes ApplicationModule.provideCollisionResolveUseCase through the static proxyProvide, since
 * get() cannot produce a value.
 */
package app.di;

import app.collision.adapter.CollisionResultProvider;
import app.io.service.FavoriteRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesRepositoryFactory implements Provider<CollisionResultProvider> {
    // No module or dependencies are stored here; use the static method instead.
    @Override
    public CollisionResultProvider get() {
        throw new UnsupportedOperationException();
    }

    /**
     * Passes the FavoriteRepository straight to the module and turns a null result into a
     * NullPointerException.
     */
    public static CollisionResultProvider proxyProvide(ApplicationModule instance,
                                                       FavoriteRepository parameter) {
        return Preconditions.checkNotNull(instance.provideCollisionResolveUseCase(parameter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
