/*
 * Each get() resolves a ParameterStore, a CyreTiaService and a GetCyreTiaUseCase, in that order,
 * and passes them by position to the static provideSync. provideSync calls
 * provideSetCyreTiaUseCase and rejects a null result with NullPointerException. Every call
 * resolves the inputs and calls the module anew, because this factory caches nothing.
 */
package app.di;

import app.domain.cyretia.GetCyreTiaUseCase;
import app.domain.cyretia.ReloadAndGetCyreTiaUseCase;
import app.io.service.CyreTiaService;
import app.store.ParameterStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ReloadAndGetCyreTiaUseCase through ApplicationModule.provideSetCyreTiaUseCase.
 * It is built from a ParameterStore, a CyreTiaService and a GetCyreTiaUseCase.
 */
public final class SyncFactory implements Provider {
    private final ApplicationModule module;

    /**
     * storeProvider, deviceIdProvider and ktTextProvider supply, in that order, the
     * ParameterStore, CyreTiaService and GetCyreTiaUseCase arguments.
     */
    private final Provider<ParameterStore> storeProvider;

    private final Provider<CyreTiaService> deviceIdProvider;

    private final Provider<GetCyreTiaUseCase> ktTextProvider;

    public SyncFactory(
            ApplicationModule module,
            Provider<ParameterStore> storeProvider,
            Provider<CyreTiaService> deviceIdProvider,
            Provider<GetCyreTiaUseCase> ktTextProvider
    ) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.ktTextProvider = ktTextProvider;
    }

    public static SyncFactory create(
            ApplicationModule module,
            Provider<ParameterStore> storeProvider,
            Provider<CyreTiaService> deviceIdProvider,
            Provider<GetCyreTiaUseCase> ktTextProvider
    ) {
        return new SyncFactory(module, storeProvider, deviceIdProvider, ktTextProvider);
    }

    /**
     * Static, so it can be used with already resolved inputs. The parameters deviceId and kt_text
     * are the CyreTiaService and the GetCyreTiaUseCase.
     */
    public static ReloadAndGetCyreTiaUseCase provideSync(ApplicationModule instance, ParameterStore store, CyreTiaService deviceId, GetCyreTiaUseCase kt_text) {
        return Preconditions.checkNotNull(instance.provideSetCyreTiaUseCase(store, deviceId, kt_text), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ReloadAndGetCyreTiaUseCase get() {
        return provideSync(module, storeProvider.get(), deviceIdProvider.get(), ktTextProvider.get());
    }
}
