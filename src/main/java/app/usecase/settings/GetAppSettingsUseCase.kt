/*
 * Returns every app setting held by the item store, as getItems provides them, with no filtering.
 */
package app.usecase.settings

import app.scene.model.parameter.Parameter
import app.store.ItemStore

class GetAppSettingsUseCase(private val appSettingsRepository: ItemStore) {
    fun getAppSettings(): List<Parameter> {
        return appSettingsRepository.getItems()
    }
}
