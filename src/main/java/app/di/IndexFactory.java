package app.di;

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.domain.cyretia.GetCommonCyreTiaUseCase;
import app.domain.cyretia.GetCyreTiaUseCase;
import app.domain.cyretia.ReloadAndGetCyreTiaUseCase;
import javax.inject.Provider;

public final class IndexFactory {
    /**
     * Builds GetCommonCyreTiaUseCase from three fixture use cases, passed to the module in
     * the same order. If the module returns null, a NullPointerException is thrown before anything
     * is returned.
     */
    public static GetCommonCyreTiaUseCase provideIndex(ApplicationModule module,
            GetFixturesForColorControllablesUseCase getFixturesForColorControllablesUseCase,
            ReloadAndGetCyreTiaUseCase reloadAndGetCyreTiaUseCase,
            GetCyreTiaUseCase getCyreTiaUseCase) {
        GetCommonCyreTiaUseCase index = module.provideCommonCyreTiaUseCase(
                getFixturesForColorControllablesUseCase, reloadAndGetCyreTiaUseCase,
                getCyreTiaUseCase);
        dagger.internal.Preconditions.checkNotNull(index, "Cannot return null from a non-@Nullable @Provides method");
        return (GetCommonCyreTiaUseCase) index;
    }
}
