/*
 * Stores app settings in the item store, with one dependency between settings. Saving
 * unique_universes_by_ip first rewrites dmx_broadcast_mode through the private helper. The helper
 * re-enters updateAppSetting for that setting, so the dependent setting is added before the
 * triggering one.
 */
package app.usecase.settings

import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.Parameter
import app.store.ItemStore

class UpdateAppSettingUseCase (
    private val appSettingsRepository: ItemStore,
    private val getAppSettingUseCase: GetAppSettingUseCase
){

    private fun updateBooleanSetting(id: String, setting: BooleanParameter, value: Boolean) {
        getAppSettingUseCase.getAppSetting(id).let {
            // This cast throws if dmx_broadcast_mode is missing or not a BooleanParameter, which
            // also stops the triggering setting from being stored.
            it as BooleanParameter
            // With value false, unique_universes_by_ip set to true gives enabled false, so
            // broadcast mode is disabled and its value is forced to false; set to false, broadcast
            // mode is enabled and keeps its value.
            val enabled = setting.value == value
            it.enabled = enabled
            it.value = enabled && it.value
            updateAppSetting(it)
        }
    }

    fun updateAppSetting(appSetting: Parameter) {
            if(appSetting.id == "unique_universes_by_ip") {
                updateBooleanSetting("dmx_broadcast_mode", appSetting as BooleanParameter, false)
            }
            appSettingsRepository.addItem(appSetting)
        }
}
