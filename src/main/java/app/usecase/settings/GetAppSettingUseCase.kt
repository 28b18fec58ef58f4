/*
 * Looks up one app setting by id in the item store and returns the store's nullable result
 * unchanged.
 */
package app.usecase.settings

import app.scene.model.parameter.Parameter
import app.store.ItemStore

class GetAppSettingUseCase(private val appSettingsRepository: ItemStore) {
    fun getAppSetting(id: String): Parameter? {
        return appSettingsRepository.findItem(id)
    }
}
