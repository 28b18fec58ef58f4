/*
 * Exports one project, looked up by id, when cloud_backup is on. It then reports the export path,
 * the project's name and its last-edited date to the progress listener. While the setting is off,
 * no project is looked up or exported.
 */
package cloud.dalrero

import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectUseCase
import app.io.service.ProgressListener
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase

class BackupProjectToCloudUseCase (
    private val cloudSyncController: ProgressListener,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val exportProjectUseCase: ExportProjectUseCase,
    private val getProjectUseCase: GetProjectUseCase
){

    fun backupProject(projectId: String) {
        // This cast throws if cloud_backup is missing or not a BooleanParameter.
        val saveToCloud = getAppSettingUseCase.getAppSetting("cloud_backup") as BooleanParameter
        if (!saveToCloud.value) return
        // The project is looked up only after the setting check passes, so a disabled backup never
        // touches the project store.
        val project = getProjectUseCase.getProject(projectId)
        val path = exportProjectUseCase.exportProject(project)
        cloudSyncController.reportProgress(path, project.name, project.lastEditedDate)
    }
}
