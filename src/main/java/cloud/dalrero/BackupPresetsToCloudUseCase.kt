/*
 * Exports all presets when the cloud_backup setting is on and hands the resulting path to the
 * progress listener. The setting is read again on every call, so switching it off affects later
 * backups without rebuilding this object.
 */
package cloud.dalrero

import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.io.service.ProgressListener
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase

class BackupPresetsToCloudUseCase (
    private val cloudSyncController: ProgressListener,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getAllPresetsUseCase: PresetListReader,
    private val exportPresetsUseCase: PresetExporter
) {
    fun backupPresets() {
        // This cast throws if cloud_backup is missing or not a BooleanParameter.
        val saveToCloud = getAppSettingUseCase.getAppSetting("cloud_backup") as BooleanParameter
        // Returning here skips both reading and exporting the presets, so nothing is exported
        // while backup is off.
        if (!saveToCloud.value) return
        val presets = getAllPresetsUseCase.getPresets()
        val path = exportPresetsUseCase.exportPresets(presets)
        cloudSyncController.reportError(path)
    }
}
