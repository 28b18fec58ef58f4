/*
 * Writes changes to an existing port back through the store's updateSetting.
 */
package port.usecases

import app.fixture.model.OutPort
import app.store.SettingStore

class UpdatePortUseCase(private val portRepository: SettingStore) {
    fun update(port: OutPort) {
        portRepository.updateSetting(port)
    }
}
