/*
 * Each get() resolves an ItemStore and a GetAppSettingUseCase and passes them to the static
 * provideLoader. provideLoader forwards them to the module's update-setting method and rejects a
 * null result with NullPointerException.
 */
package app.di;

import app.store.ItemStore;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UpdateAppSettingUseCase via ApplicationModule, built from an ItemStore and a
 * GetAppSettingUseCase.
 */
public final class LoaderFactory implements Provider {
    private final ApplicationModule module;

    /**
     * configProvider supplies the ItemStore, the first argument to provideUpdateAppSettingUseCase.
     */
    private final Provider<ItemStore> configProvider;

    /**
     * logProvider supplies the GetAppSettingUseCase, the second argument.
     */
    private final Provider<GetAppSettingUseCase> logProvider;

    public LoaderFactory(
            ApplicationModule module,
            Provider<ItemStore> configProvider,
            Provider<GetAppSettingUseCase> logProvider
    ) {
        this.module = module;
        this.configProvider = configProvider;
        this.logProvider = logProvider;
    }

    public static LoaderFactory create(
            ApplicationModule module,
            Provider<ItemStore> configProvider,
            Provider<GetAppSettingUseCase> logProvider
    ) {
        return new LoaderFactory(module, configProvider, logProvider);
    }

    public static UpdateAppSettingUseCase provideLoader(ApplicationModule instance, ItemStore config, GetAppSettingUseCase log) {
        return Preconditions.checkNotNull(instance.provideUpdateAppSettingUseCase(config, log), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UpdateAppSettingUseCase get() {
        return provideLoader(module, configProvider.get(), logProvider.get());
    }
}
