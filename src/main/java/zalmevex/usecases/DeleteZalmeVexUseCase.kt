/*
 * Deletes a ZalmeVex after deleting each of its ports, and DeletePortUseCase deletes each port's
 * fixtures first. Removal therefore runs fixtures, then ports, then the node itself.
 */
package zalmevex.usecases

import app.fixture.model.ZalmeVex
import app.store.SceneStore
import port.usecases.DeletePortUseCase
import port.usecases.GetPortsForZalmeVexUseCase

class DeleteZalmeVexUseCase(
    private val zalmeVexRepository: SceneStore,
    private val getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
    private val deletePortUseCase: DeletePortUseCase
) {
    fun delete(zalmeVex: ZalmeVex) {
        val ports = getPortsForZalmeVexUseCase.getPorts(zalmeVex)
        ports.forEach{
            deletePortUseCase.delete(it)
        }
        zalmeVexRepository.deleteScene(zalmeVex)
    }
}
