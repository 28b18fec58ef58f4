/*
 * Fetches a port by id and throws a plain Exception naming that id when the store has none.
 */
package port.usecases

import app.fixture.model.OutPort
import app.store.SettingStore

class GetPortUseCase(
    private val portRepository: SettingStore
) {
    fun getPort(id: String): OutPort {
        return portRepository.findSetting(id) ?: throw Exception("Port with id $id was not found.")
    }
}
