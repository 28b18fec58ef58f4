/*
 * Supplies the ScenesPresenter for a single project's scene list. It combines a view and a project
 * id given at module construction with scene, project, setting and cloud backup use cases from the
 * graph. Because the module holds constructor state, the component builder needs an instance of
 * it.
 */
package app.di

import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import app.fixture.usecase.SceneFixtureFilter
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.project.GetProjectUseCase
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.ExportSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.ImportSceneUseCase
import app.domain.scene.ImportSceneUseCase2
import app.domain.scene.OverwriteSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.presets.select.PresetSelectView
import app.presets.select.ScenesPresenter
import dagger.Module
import dagger.Provides

@Module
class ProjectModule(
    private val view: PresetSelectView,
    private val projectId: String,
) {

    /**
     * Three import use cases arrive here as ImportSceneUseCase, OverwriteSceneUseCase and
     * ImportSceneUseCase2. They are distinct types, so Dagger cannot mix them up. Their placement
     * in the ScenesPresenter call is positional, however, and must track that constructor. The
     * provider is unscoped, so each request yields a new presenter.
     */
    @Provides
    fun provideProjectPresenter(
        getScenesUseCase: GetScenesUseCase,
        getProjectUseCase: GetProjectUseCase,
        createSceneUseCase: CreateSceneUseCase,
        importSceneAsCopyConfirmedUseCase: ImportSceneUseCase,
        importSceneOverwriteConfirmedUseCase: OverwriteSceneUseCase,
        importSceneIfNoConflictUseCase: ImportSceneUseCase2,
        getAppSettingUseCase: GetAppSettingUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        deleteSceneUseCase: DeleteSceneUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        exportSceneUseCase: ExportSceneUseCase,
        saveSceneToCloudUseCase: BackupSceneToCloudUseCase,
        saveProjectToCloudUseCase: BackupProjectToCloudUseCase,
    ): ScenesPresenter = ScenesPresenter(
        view,
        projectId,
        getScenesUseCase,
        getProjectUseCase,
        createSceneUseCase,
        importSceneAsCopyConfirmedUseCase,
        importSceneOverwriteConfirmedUseCase,
        importSceneIfNoConflictUseCase,
        getAppSettingUseCase,
        getFixturesForSceneUseCase,
        getGroupsUseCase,
        updateSceneUseCase,
        deleteSceneUseCase,
        updateAppSettingUseCase,
        exportSceneUseCase,
        saveSceneToCloudUseCase,
        saveProjectToCloudUseCase,
    )
}
