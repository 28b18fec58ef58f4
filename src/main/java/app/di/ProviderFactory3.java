/*
 * Supplies a GetProfileUseCase built by ApplicationModule.provideGetFixtureModelUseCase from a
 * DeviceRepository. get() resolves the repository and goes through the static provideProvider,
 * which rejects a null result.
 */
package app.di;

import app.io.service.DeviceRepository;
import app.profile.usecase.GetProfileUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProviderFactory3 implements Provider<GetProfileUseCase> {
    private final ApplicationModule applicationModule;
    private final Provider<DeviceRepository> deviceRepository;

    public ProviderFactory3(ApplicationModule applicationModule, Provider<DeviceRepository> deviceRepository) {
        this.applicationModule = applicationModule;
        this.deviceRepository = deviceRepository;
    }

    public static ProviderFactory3 create(ApplicationModule applicationModule, Provider<DeviceRepository> deviceRepository) {
        return new ProviderFactory3(applicationModule, deviceRepository);
    }

    /**
     * The module method provideGetFixtureModelUseCase is what produces the GetProfileUseCase
     * returned here; a null result raises NullPointerException with the quoted message.
     */
    public static GetProfileUseCase provideProvider(ApplicationModule applicationModule, DeviceRepository deviceRepository) {
        return Preconditions.checkNotNull(applicationModule.provideGetFixtureModelUseCase(deviceRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GetProfileUseCase get() {
        // Not cached: each call resolves the repository and asks the module again.
        return provideProvider(this.applicationModule, this.deviceRepository.get());
    }
}
