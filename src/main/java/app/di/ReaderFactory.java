/*
 * Supplies a FixtureDeleter that ApplicationModule.provideDeleteFixtureUseCase assembles from six
 * collaborators. These are a PresetStore, a look lookup for a scene, a color information list
 * query and three deletion use cases for color information and CyreTia data. The factory keeps one
 * provider per collaborator. get() resolves all six and hands them to the static provideReader,
 * which returns the module's result after a null check. Nothing is cached between calls.
 */
package app.di;

import app.store.PresetStore;
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.DeleteColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationListUseCase;
import app.fixture.usecase.FixtureDeleter;
import app.domain.cyretia.DeleteCyreTiaUseCase;
import app.look.sync.GetLooksForSceneUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderFactory implements Provider<FixtureDeleter> {
    private final ApplicationModule applicationModule;
    private final Provider<PresetStore> presetStore;
    private final Provider<DeleteColorInformationForColorControllableUseCase> deleteColorInformationForColorControllableUseCase;
    private final Provider<DeleteCyreTiaUseCase> deleteCyreTiaUseCase;
    private final Provider<GetLooksForSceneUseCase> getLooksForSceneUseCase;
    private final Provider<GetColorInformationListUseCase> getColorInformationListUseCase;
    private final Provider<DeleteColorInformationUseCase> deleteColorInformationUseCase;

    /**
     * Stores the module and the six providers without calling any of them.
     */
    public ReaderFactory(ApplicationModule applicationModule, Provider<PresetStore> presetStore, Provider<DeleteColorInformationForColorControllableUseCase> deleteColorInformationForColorControllableUseCase, Provider<DeleteCyreTiaUseCase> deleteCyreTiaUseCase, Provider<GetLooksForSceneUseCase> getLooksForSceneUseCase, Provider<GetColorInformationListUseCase> getColorInformationListUseCase, Provider<DeleteColorInformationUseCase> deleteColorInformationUseCase) {
        this.applicationModule = applicationModule;
        this.presetStore = presetStore;
        this.deleteColorInformationForColorControllableUseCase = deleteColorInformationForColorControllableUseCase;
        this.deleteCyreTiaUseCase = deleteCyreTiaUseCase;
        this.getLooksForSceneUseCase = getLooksForSceneUseCase;
        this.getColorInformationListUseCase = getColorInformationListUseCase;
        this.deleteColorInformationUseCase = deleteColorInformationUseCase;
    }

    /**
     * Only wraps the constructor, passing the seven arguments on in the same order.
     */
    public static ReaderFactory create(ApplicationModule applicationModule, Provider<PresetStore> presetStore, Provider<DeleteColorInformationForColorControllableUseCase> deleteColorInformationForColorControllableUseCase, Provider<DeleteCyreTiaUseCase> deleteCyreTiaUseCase, Provider<GetLooksForSceneUseCase> getLooksForSceneUseCase, Provider<GetColorInformationListUseCase> getColorInformationListUseCase, Provider<DeleteColorInformationUseCase> deleteColorInformationUseCase) {
        return new ReaderFactory(applicationModule, presetStore, deleteColorInformationForColorControllableUseCase, deleteCyreTiaUseCase, getLooksForSceneUseCase, getColorInformationListUseCase, deleteColorInformationUseCase);
    }

    /**
     * Callable without an instance. The six collaborators reach the module in the same order as
     * the parameters here, PresetStore first and DeleteColorInformationUseCase last.
     */
    public static FixtureDeleter provideReader(ApplicationModule applicationModule, PresetStore presetStore, DeleteColorInformationForColorControllableUseCase deleteColorInformationForColorControllableUseCase, DeleteCyreTiaUseCase deleteCyreTiaUseCase, GetLooksForSceneUseCase getLooksForSceneUseCase, GetColorInformationListUseCase getColorInformationListUseCase, DeleteColorInformationUseCase deleteColorInformationUseCase) {
        // Throws NullPointerException with the quoted message if the module returns null.
        return Preconditions.checkNotNull(applicationModule.provideDeleteFixtureUseCase(presetStore, deleteColorInformationForColorControllableUseCase, deleteCyreTiaUseCase, getLooksForSceneUseCase, getColorInformationListUseCase, deleteColorInformationUseCase), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FixtureDeleter get() {
        // All six providers are resolved, left to right, before the module runs; if one throws, no
        // FixtureDeleter is built and the later providers are not touched.
        return provideReader(this.applicationModule, this.presetStore.get(), this.deleteColorInformationForColorControllableUseCase.get(), this.deleteCyreTiaUseCase.get(), this.getLooksForSceneUseCase.get(), this.getColorInformationListUseCase.get(), this.deleteColorInformationUseCase.get());
    }
}
