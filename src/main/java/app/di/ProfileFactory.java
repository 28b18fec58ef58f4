/*
 * Each get() resolves a TagStore and passes it through the static provideProfile. provideProfile
 * calls the module's sync-preset method and throws NullPointerException if that method returns
 * null.
 */
package app.di;

import app.domain.control.PresetListLoader;
import app.store.TagStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PresetListLoader via ApplicationModule.provideGetPresetsForSyncUseCase, built from a TagStore.
 */
public final class ProfileFactory implements Provider {
    private final ApplicationModule module;

    /**
     * Supplies the TagStore argument and is asked once per get().
     */
    private final Provider<TagStore> profileSourceProvider;

    public ProfileFactory(ApplicationModule module, Provider<TagStore> profileSourceProvider) {
        this.module = module;
        this.profileSourceProvider = profileSourceProvider;
    }

    public static ProfileFactory create(ApplicationModule module, Provider<TagStore> profileSource) {
        return new ProfileFactory(module, profileSource);
    }

    /**
     * Usable without a factory instance when the TagStore is already at hand.
     */
    public static PresetListLoader provideProfile(ApplicationModule instance, TagStore profileSource) {
        return Preconditions.checkNotNull(instance.provideGetPresetsForSyncUseCase(profileSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PresetListLoader get() {
        return provideProfile(module, profileSourceProvider.get());
    }
}
