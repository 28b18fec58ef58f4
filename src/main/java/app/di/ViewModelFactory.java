/*
 * Supplies a StartAddressPresenter from FixtureUniverseModule.provideFixtureUniversePresenter,
 * built from a FixtureInfoFactory, a UniverseFixtureProvider, a FavoriteRepository and a
 * FixtureAddressFinder. Each get() resolves the four from their providers left to right and passes
 * them, in the same order, to the static provideViewModel. provideViewModel throws
 * NullPointerException if the module returns null. The factory keeps no cache, so each get()
 * yields a new presenter whenever the module builds one per call.
 */
package app.di;

import app.dmx.control.FixtureInfoFactory;
import app.domain.cyretia.FixtureAddressFinder;
import app.fixture.usecase.UniverseFixtureProvider;
import app.io.service.FavoriteRepository;
import app.presenter.startaddress.StartAddressPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    private final FixtureUniverseModule module;

    /**
     * dataProvider, keyProvider, adapterProvider and policyProvider map, in that order, to the
     * module's four parameters.
     */
    private final Provider<FixtureInfoFactory> dataProvider;

    private final Provider<UniverseFixtureProvider> keyProvider;

    private final Provider<FavoriteRepository> adapterProvider;

    private final Provider<FixtureAddressFinder> policyProvider;

    public ViewModelFactory(
            FixtureUniverseModule module,
            Provider<FixtureInfoFactory> dataProvider,
            Provider<UniverseFixtureProvider> keyProvider,
            Provider<FavoriteRepository> adapterProvider,
            Provider<FixtureAddressFinder> policyProvider
    ) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.keyProvider = keyProvider;
        this.adapterProvider = adapterProvider;
        this.policyProvider = policyProvider;
    }

    public static ViewModelFactory create(
            FixtureUniverseModule module,
            Provider<FixtureInfoFactory> dataProvider,
            Provider<UniverseFixtureProvider> keyProvider,
            Provider<FavoriteRepository> adapterProvider,
            Provider<FixtureAddressFinder> policyProvider
    ) {
        return new ViewModelFactory(module, dataProvider, keyProvider, adapterProvider, policyProvider);
    }

    /**
     * Static, so it can run without a factory instance when the four inputs are already resolved.
     */
    public static StartAddressPresenter provideViewModel(
            FixtureUniverseModule instance,
            FixtureInfoFactory data,
            UniverseFixtureProvider key,
            FavoriteRepository adapter,
            FixtureAddressFinder policy
    ) {
        return Preconditions.checkNotNull(
                instance.provideFixtureUniversePresenter(data, key, adapter, policy),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public StartAddressPresenter get() {
        return provideViewModel(
                module,
                dataProvider.get(),
                keyProvider.get(),
                adapterProvider.get(),
                policyProvider.get()
        );
    }
}
