/*
 * Deletes a port together with its fixtures, and each fixture is removed before the port leaves
 * the setting store.
 */
package port.usecases

import app.fixture.model.OutPort
import app.store.SettingStore
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.PortFixtureProvider

class DeletePortUseCase(
    private val portRepository: SettingStore,
    private val getFixturesForPortUseCase: PortFixtureProvider,
    private val deleteFixtureUseCase: FixtureDeleter
) {
    fun delete(port: OutPort) {
        val fixtures = getFixturesForPortUseCase.getFixturesForPort(port)
        // An empty fixture list goes straight to removing the port.
        fixtures.forEach { deleteFixtureUseCase.deleteFixture(it) }
        portRepository.removeSetting(port)
    }
}
