/*
 * Backs up a scene by backing up the project that owns it. BackupProjectToCloudUseCase reads
 * cloud_backup again itself.
 */
package cloud.dalrero

import app.domain.scene.GetSceneUseCase
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase

class BackupSceneToCloudUseCase (
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getSceneUseCase: GetSceneUseCase,
    private val saveProjectToCloudUseCase: BackupProjectToCloudUseCase
) {
    fun backupScene(sceneId: String) {
        val saveToCloud = getAppSettingUseCase.getAppSetting("cloud_backup") as BooleanParameter
        if (!saveToCloud.value) return
        // The !! throws when no scene has this id, so sceneId must name an existing scene.
        val scene = getSceneUseCase.getScene(sceneId)!!
        saveProjectToCloudUseCase.backupProject(scene.projectId)
    }

}
