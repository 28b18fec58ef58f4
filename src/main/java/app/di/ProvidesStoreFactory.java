/*
 * Supplies GetCommonRangeUseCase from ApplicationModule.provideCommonRangeUseCase, which takes no
 * arguments.
 */
package app.di;

import app.domain.parameter.GetCommonRangeUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesStoreFactory implements Provider<GetCommonRangeUseCase> {
    private final ApplicationModule module;

    public ProvidesStoreFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public GetCommonRangeUseCase get() {
        // Calls the module again on every get(); nothing is cached here.
        return proxyProvide(module);
    }

    public static ProvidesStoreFactory create(ApplicationModule module) {
        return new ProvidesStoreFactory(module);
    }

    public static GetCommonRangeUseCase proxyProvide(ApplicationModule instance) {
        // A null from the module becomes a NullPointerException with the message below.
        return Preconditions.checkNotNull(instance.provideCommonRangeUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
