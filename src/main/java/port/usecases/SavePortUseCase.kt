/*
 * Adds a new port to the setting store through addSetting.
 */
package port.usecases

import app.fixture.model.OutPort
import app.store.SettingStore

class SavePortUseCase(private val portRepository: SettingStore) {
    fun save(port: OutPort) {
        portRepository.addSetting(port)
    }
}
