/*
 * Each get() resolves a ParameterValueStore and passes it to the static provideSession.
 * provideSession calls provideGetParameterValuesUseCase and turns a null result into
 * NullPointerException; no instance is cached.
 */
package app.di;

import app.domain.parameter.GetParameterValuesUseCase;
import app.store.ParameterValueStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GetParameterValuesUseCase via ApplicationModule, built from a ParameterValueStore.
 */
public final class SessionFactory implements Provider {
    private final ApplicationModule module;

    /**
     * Supplies the ParameterValueStore and is asked once on every get().
     */
    private final Provider<ParameterValueStore> sessionSourceProvider;

    public SessionFactory(ApplicationModule module, Provider<ParameterValueStore> sessionSourceProvider) {
        this.module = module;
        this.sessionSourceProvider = sessionSourceProvider;
    }

    public static SessionFactory create(ApplicationModule module, Provider<ParameterValueStore> sessionSource) {
        return new SessionFactory(module, sessionSource);
    }

    /**
     * Static and stateless, so it can be called with an already resolved store.
     */
    public static GetParameterValuesUseCase provideSession(ApplicationModule instance, ParameterValueStore sessionSource) {
        return Preconditions.checkNotNull(instance.provideGetParameterValuesUseCase(sessionSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GetParameterValuesUseCase get() {
        return provideSession(module, sessionSourceProvider.get());
    }
}
