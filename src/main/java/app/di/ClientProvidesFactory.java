/*
 * Supplies a GetCommonRangeParameterUseCase by asking ApplicationModule to build it from a
 * GetCommonRangeUseCase. get() resolves that dependency from its provider and hands both to the
 * static provideClient, which rejects a null result from the module.
 */
package app.di;

import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetCommonRangeUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientProvidesFactory implements Provider<GetCommonRangeParameterUseCase> {
    private final ApplicationModule applicationModule;
    private final Provider<GetCommonRangeUseCase> getCommonRangeUseCase;

    public ClientProvidesFactory(ApplicationModule applicationModule, Provider<GetCommonRangeUseCase> getCommonRangeUseCase) {
        this.applicationModule = applicationModule;
        this.getCommonRangeUseCase = getCommonRangeUseCase;
    }

    public static GetCommonRangeParameterUseCase provideClient(ApplicationModule applicationModule, GetCommonRangeUseCase getCommonRangeUseCase) {
        return Preconditions.checkNotNull(applicationModule.provideGetCommonRangeUseCase(getCommonRangeUseCase), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GetCommonRangeParameterUseCase get() {
        // Nothing is cached: each call resolves the dependency again and asks the module for a new
        // result.
        return provideClient(this.applicationModule, this.getCommonRangeUseCase.get());
    }
}
