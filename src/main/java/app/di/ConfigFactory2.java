/*
 * Wraps ApplicationModule.provideExportScenesUseCase: the given ProjectFileSerializer goes in, and
 * the resulting ExportSceneUseCase comes back only if it is non-null, otherwise a
 * NullPointerException is thrown.
 */
package app.di;

import app.domain.scene.ExportSceneUseCase;
import app.io.service.ProjectFileSerializer;
import javax.inject.Provider;

public final class ConfigFactory2 {
    public static ExportSceneUseCase provideConfig(ApplicationModule module, ProjectFileSerializer projectFileExporter) {
        ExportSceneUseCase exportScenesUseCase = module.provideExportScenesUseCase(projectFileExporter);
        dagger.internal.Preconditions.checkNotNull(exportScenesUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return (ExportSceneUseCase) exportScenesUseCase;
    }
}
