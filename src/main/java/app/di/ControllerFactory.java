/*
 * Produces the ScenesPresenter by passing fifteen use cases straight through to
 * ProjectModule.provideProjectPresenter and refusing a null result. Unlike the Provider-based
 * factories in this package, it holds no state and has no get(). A caller must already hold each
 * of the fifteen dependencies and call the static method itself.
 */
package app.di;

import app.domain.scene.CreateSceneUseCase;
import app.domain.scene.DeleteSceneUseCase;
import app.domain.scene.ExportSceneUseCase;
import app.domain.scene.GetScenesUseCase;
import app.domain.scene.ImportSceneUseCase;
import app.domain.scene.ImportSceneUseCase2;
import app.domain.scene.OverwriteSceneUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.project.GetProjectUseCase;
import app.fixture.usecase.SceneFixtureFilter;
import app.presets.select.ScenesPresenter;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import cloud.dalrero.BackupProjectToCloudUseCase;
import cloud.dalrero.BackupSceneToCloudUseCase;
import javax.inject.Provider;

public final class ControllerFactory {
    public static ScenesPresenter provideController(ProjectModule module,
            GetScenesUseCase getProjectScenesUseCase, GetProjectUseCase getProjectUseCase,
            CreateSceneUseCase createSceneUseCase, ImportSceneUseCase importSceneUseCase,
            OverwriteSceneUseCase overwriteSceneUseCase, ImportSceneUseCase2 importScenesUseCase,
            GetAppSettingUseCase getAppSettingUseCase, SceneFixtureFilter sceneFixtureOrderUseCase,
            GetGroupsForSceneUseCase getGroupsForSceneUseCase,
            UpdateSceneUseCase updateSceneUseCase, DeleteSceneUseCase deleteSceneUseCase,
            UpdateAppSettingUseCase updateAppSettingUseCase,
            ExportSceneUseCase exportSceneUseCase,
            BackupSceneToCloudUseCase backupSceneToCloudUseCase,
            BackupProjectToCloudUseCase backupProjectToCloudUseCase) {
        // Arguments are passed in the same order as this method's parameters, with module left
        // out; for example, importSceneUseCase goes fourth and importScenesUseCase sixth. Adding,
        // removing or reordering a dependency means changing this signature and this call
        // together, or later arguments shift position.
        ScenesPresenter controller = module.provideProjectPresenter(getProjectScenesUseCase,
                getProjectUseCase, createSceneUseCase, importSceneUseCase, overwriteSceneUseCase,
                importScenesUseCase, getAppSettingUseCase, sceneFixtureOrderUseCase,
                getGroupsForSceneUseCase, updateSceneUseCase, deleteSceneUseCase,
                updateAppSettingUseCase, exportSceneUseCase, backupSceneToCloudUseCase,
                backupProjectToCloudUseCase);
        // A null presenter stops here with a NullPointerException carrying this message, so
        // callers of provideController never receive null.
        dagger.internal.Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return (ScenesPresenter) controller;
    }
}
