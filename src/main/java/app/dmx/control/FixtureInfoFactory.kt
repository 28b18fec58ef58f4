package app.dmx.control

import app.fixture.model.Fixture
import app.fixture.model.Universe
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase
import port.usecases.GetPortUseCase
import zalmevex.usecases.GetZalmeVexUseCase

/**
 * Finds the DMX universe a fixture is patched to, through its port and the node of that port.
 */
class FixtureInfoFactory(
    private val getPortUseCase: GetPortUseCase,
    private val getZalmeVexUseCase: GetZalmeVexUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase
) {

    /**
     * A port whose node is not stored gives a universe without an IP address on net and subnet 0.
     * The IP address tells universes apart only while "unique_universes_by_ip" is on.
     */
    fun createFixtureInfo(fixture: Fixture): Universe {
        val port = getPortUseCase.getPort(fixture.portId)
        val zalmeVex = getZalmeVexUseCase.getZalmeVex(port.zalmeVexId)
        val uniqueByIp = (getAppSettingUseCase.getAppSetting("unique_universes_by_ip") as? BooleanParameter)?.value ?: false
        return Universe(
            fixture.sceneId,
            zalmeVex?.net ?: 0,
            zalmeVex?.subNet ?: 0,
            port.universe,
            zalmeVex?.ipAddress,
            uniqueByIp
        )
    }
}
