/*
 * Exposes ApplicationModule.provideCyreTiaForColorControllablesUseCase through the static
 * proxyProvide; the Provider's get() throws UnsupportedOperationException.
 */
package app.di;

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.store.ParameterStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesSessionFactory implements
        Provider<GetIsCurrentSettingForColorControllableUseCase> {
    // No module or dependencies are stored here; use the static method instead.
    @Override
    public GetIsCurrentSettingForColorControllableUseCase get() {
        throw new UnsupportedOperationException();
    }

    /**
     * Arguments go to the module in order, ParameterStore then
     * GetFixturesForColorControllablesUseCase. A null result becomes a NullPointerException.
     */
    public static GetIsCurrentSettingForColorControllableUseCase proxyProvide(
            ApplicationModule instance, ParameterStore parameter,
            GetFixturesForColorControllablesUseCase parameter2) {
        return Preconditions.checkNotNull(
                instance.provideCyreTiaForColorControllablesUseCase(parameter, parameter2),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
