/*
 * Supplies a GetGroupUseCase made by ApplicationModule.provideGetGroupUseCase from a ProjectStore.
 * get() fetches the ProjectStore from the held Provider each time and hands it to the static
 * provideService. Either path can be used, and both reject a null result with a
 * NullPointerException.
 */
package app.di;

import app.domain.group.GetGroupUseCase;
import app.store.ProjectStore;
import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    private final ApplicationModule module;

    private final Provider<ProjectStore> serviceProvider;

    public ServiceFactory(ApplicationModule module, Provider<ProjectStore> provider) {
        this.module = module;
        this.serviceProvider = provider;
    }

    public static ServiceFactory create(ApplicationModule module, Provider<ProjectStore> provider) {
        return new ServiceFactory(module, provider);
    }

    public static GetGroupUseCase provideService(ApplicationModule module, ProjectStore service) {
        GetGroupUseCase getGroupUseCase = module.provideGetGroupUseCase(service);
        dagger.internal.Preconditions.checkNotNull(getGroupUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return (GetGroupUseCase) getGroupUseCase;
    }

    @Override
    public GetGroupUseCase get() {
        // Nothing is cached: each call asks serviceProvider and then the module again.
        return provideService(this.module, this.serviceProvider.get());
    }
}
