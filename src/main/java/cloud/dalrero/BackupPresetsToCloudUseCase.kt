package cloud.dalrero

import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.io.service.ProgressListener
import app.scene.model.parameter.BooleanAppSetting
import app.usecase.settings.GetAppSettingUseCase

class BackupPresetsToCloudUseCase (
    private val cloudSyncController: ProgressListener,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getAllPresetsUseCase: PresetListReader,
    private val exportPresetsUseCase: PresetExporter
) {
    fun backupPresets() {
        // This cast throws if cloud_backup is missing or not a BooleanAppSetting.
        val saveToCloud = getAppSettingUseCase.getAppSetting("cloud_backup") as BooleanAppSetting
        // While cloud backup is off, no presets are read or exported.
        if (!saveToCloud.value) return
        val presets = getAllPresetsUseCase.getPresets()
        val path = exportPresetsUseCase.exportPresets(presets)
        cloudSyncController.reportError(path)
    }
}
