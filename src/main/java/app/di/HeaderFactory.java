/*
 * Each get() resolves a ProjectFileSerializer from encoderProvider and passes it to the static
 * provideHeader. provideHeader calls the module and rejects a null result with
 * NullPointerException, and no result is kept between calls.
 */
package app.di;

import app.domain.control.ImportPresetsUseCase;
import app.io.service.ProjectFileSerializer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ImportPresetsUseCase via ApplicationModule.provideImportUseCase, built on a
 * ProjectFileSerializer.
 */
public final class HeaderFactory implements Provider {
    private final ApplicationModule module;

    private final Provider<ProjectFileSerializer> encoderProvider;

    public HeaderFactory(ApplicationModule module, Provider<ProjectFileSerializer> encoderProvider) {
        this.module = module;
        this.encoderProvider = encoderProvider;
    }

    public static HeaderFactory create(ApplicationModule module, Provider<ProjectFileSerializer> encoder) {
        return new HeaderFactory(module, encoder);
    }

    /**
     * Static and stateless, so it can be called directly with an already resolved serializer,
     * without going through encoderProvider.
     */
    public static ImportPresetsUseCase provideHeader(ApplicationModule instance, ProjectFileSerializer encoder) {
        return Preconditions.checkNotNull(instance.provideImportUseCase(encoder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ImportPresetsUseCase get() {
        return provideHeader(module, encoderProvider.get());
    }
}
