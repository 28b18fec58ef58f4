/*
 * Wraps ApplicationModule.provideZalmeVexDiscovery as a Provider, with a static method for callers
 * that already hold the module and a get() that delegates to it.
 */
package app.di;

import dradanix.net.ZalmeVexDiscovery;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ZalmeVexDiscovery from the module with no caching. Whether discovery instances are
 * shared depends only on the module.
 */
public final class HelperProvideFactory implements Provider {

    private final ApplicationModule module;

    public HelperProvideFactory(ApplicationModule module) {
        this.module = module;
    }

    public static HelperProvideFactory create(ApplicationModule module) {
        return new HelperProvideFactory(module);
    }

    public static ZalmeVexDiscovery provideHelper(ApplicationModule module) {
        ZalmeVexDiscovery zalmeVexDiscovery = module.provideZalmeVexDiscovery();
        // A null from the module fails here with NullPointerException instead of reaching an
        // injection target.
        Preconditions.checkNotNull(zalmeVexDiscovery, "Cannot return null from a non-@Nullable @Provides method");
        return zalmeVexDiscovery;
    }

    @Override
    public ZalmeVexDiscovery get() {
        return provideHelper(this.module);
    }
}
