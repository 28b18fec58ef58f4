/*
 * Wraps a no-argument ApplicationModule method as a Provider. Each get() calls the static
 * provideConfig, which turns a null result into NullPointerException.
 */
package app.di;

import app.io.service.ProgressListener;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ProgressListener from ApplicationModule.provideCloudSyncController, which takes no inputs.
 */
public final class ConfigFactory implements Provider {
    private final ApplicationModule module;

    public ConfigFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ConfigFactory create(ApplicationModule module) {
        return new ConfigFactory(module);
    }

    public static ProgressListener provideConfig(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideCloudSyncController(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProgressListener get() {
        return provideConfig(module);
    }
}
