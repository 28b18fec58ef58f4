package dradanix.rdm.dmx.receive

import app.domain.scene.GetCurrentSceneUseCase
import app.fixture.model.Universe
import app.fixture.model.UniverseDMXData
import app.fixture.util.currentTimeMillis
import app.io.service.Favorite
import dradanix.net.DradaNix
import dradanix.net.DradaNixOpCode
import dradanix.protocol.listener.PacketDispatcher
import dradanix.protocol.listener.PacketDispatcher.Callback
import dradanix.protocol.packet.ArtDmxPacket

internal class DmxPacketReceiver(
    dradaNix: DradaNix,
    private val getCurrentSceneUseCase: GetCurrentSceneUseCase,
) : Favorite, Callback<ArtDmxPacket> {

    private var dmxData = mutableMapOf<Universe, UniverseDMXData>()

    /**
     * Registering in init means ART_DMX packets are delivered as soon as the receiver is built.
     */
    init {
        dradaNix.addListener(PacketDispatcher(DradaNixOpCode.ART_DMX, this))
    }

    override fun onPacket(packet: ArtDmxPacket, ipAddress: String) {
        val currentScene = getCurrentSceneUseCase.getCurrentScene()
        // Packets that arrive while no scene is current are dropped, not buffered.
        if (currentScene != null) {
            // The sender address is not part of the key; ipAddress is always null here.
            val universe = Universe(
                sceneId = currentScene.id,
                net = packet.getNet(),
                subNet = packet.getSubnet(),
                universe = packet.getUniverse(),
                ipAddress = null,
                false,
            )
            // Each packet replaces the stored data for its universe; the timestamp truncates to
            // whole seconds, e.g. 1999 ms gives 1.
            dmxData[universe] = UniverseDMXData(
                lastUpdate = currentTimeMillis() / 1000,
                bytes = packet.dmxData,
                universe = universe,
            )
        }
    }
}
