/*
 * Each get() fetches all four inputs again and calls the module again. No result is kept here, so
 * any sharing depends on how this factory is wrapped.
 */
package app.di;

import app.domain.project.GetProjectsUseCase;
import app.domain.scene.GetScenesUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.storage.PlatformSpecificMigrations;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;

/**
 * Builds PlatformSpecificMigrations through provideProjectStorage from a File and three project and scene
 * use cases. The field names do not match their types. The Provider type parameter decides what is
 * injected.
 */
public final class ProvidesDatabaseFactory implements Provider<PlatformSpecificMigrations> {
    private final ApplicationModule module;

    private final Provider<File> fileProvider;

    private final Provider<GetProjectsUseCase> clientProvider;

    private final Provider<GetScenesUseCase> authProvider;

    private final Provider<UpdateSceneUseCase> settingsProvider;

    public ProvidesDatabaseFactory(
            ApplicationModule module,
            Provider<File> fileProvider,
            Provider<GetProjectsUseCase> clientProvider,
            Provider<GetScenesUseCase> authProvider,
            Provider<UpdateSceneUseCase> settingsProvider
    ) {
        this.module = module;
        this.fileProvider = fileProvider;
        this.clientProvider = clientProvider;
        this.authProvider = authProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PlatformSpecificMigrations get() {
        // The providers run left to right: File, then GetProjectsUseCase, GetScenesUseCase and
        // UpdateSceneUseCase. An exception in one stops the rest.
        return proxyProvide(module, fileProvider.get(), clientProvider.get(), authProvider.get(),
                settingsProvider.get());
    }

    /**
     * Same as the constructor, with the parameters in the same order.
     */
    public static ProvidesDatabaseFactory create(
            ApplicationModule module,
            Provider<File> fileProvider,
            Provider<GetProjectsUseCase> clientProvider,
            Provider<GetScenesUseCase> authProvider,
            Provider<UpdateSceneUseCase> settingsProvider
    ) {
        return new ProvidesDatabaseFactory(module, fileProvider, clientProvider, authProvider,
                settingsProvider);
    }

    /**
     * Static entry for callers that already hold the four values. They reach provideProjectStorage
     * in this order, and a null return becomes a NullPointerException.
     */
    public static PlatformSpecificMigrations proxyProvide(ApplicationModule instance, File file,
                                                  GetProjectsUseCase parameter,
                                                  GetScenesUseCase parameter2,
                                                  UpdateSceneUseCase parameter3) {
        return Preconditions.checkNotNull(instance.provideProjectStorage(file, parameter, parameter2, parameter3),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
