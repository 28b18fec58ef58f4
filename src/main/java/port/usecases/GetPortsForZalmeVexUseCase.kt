package port.usecases

import app.fixture.model.ZalmeVex
import app.fixture.model.OutPort
import app.store.SettingStore

class GetPortsForZalmeVexUseCase(private val portRepository: SettingStore) {
    /**
     * An empty list means DeleteZalmeVexUseCase deletes no ports for the node.
     */
    fun getPorts(zalmeVex: ZalmeVex): List<OutPort> {
        return portRepository.findSettings(zalmeVex)
    }
}
