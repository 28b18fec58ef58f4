/*
 * Queues the universes of changed fixtures and sends one ArtDmx packet per queued universe.
 * loadFixtures stores each fixture's universe in pendingUniverses keyed by its string form, so
 * equal keys collapse into one entry, then calls flushPending. flushPending drains the queue in
 * rounds inside launchColorControl: each round snapshots and clears the queue, builds packets,
 * sends them, and repeats while new universes were queued. The sending flag stops a second drain
 * from starting while one runs.
 */
package app.dmx.dradanix.output

import app.dmx.dradanix.sender.PacketSender
import dradanix.net.DradaNix
import dradanix.protocol.packet.ArtDmxPacket
import app.fixture.model.DeviceException
import app.fixture.model.Fixture
import app.fixture.model.Universe
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.TextParameter
import app.io.service.FixtureLister
import app.usecase.settings.GetAppSettingUseCase
import app.dmx.control.FixtureInfoFactory
import app.fixture.util.KeyedCache
import app.fixture.util.logThrowable
import app.concurrency.launchColorControl

class DmxOutputController(
    private val getUniverseForFixtureUseCase: FixtureInfoFactory,
    private val dmxPacketBuilder: DmxFrameBuilder,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val dradaNix: DradaNix,
) : FixtureLister {

    private val pendingUniverses = KeyedCache<Universe>()
    private var sending = false
    private var callback: ((DeviceException) -> Unit)? = null

    override fun loadFixtures(fixtures: List<Fixture>, callback: ((DeviceException) -> Unit)?) {
        // Each call replaces the stored callback, so later send errors go to the most recent
        // caller's callback.
        this.callback = callback
        fixtures.forEach { fixture ->
            val universe = getUniverseForFixtureUseCase.createFixtureInfo(fixture)
            pendingUniverses[universe.toString()] = universe
        }
        flushPending()
    }

    fun flushPending() {
        // Returns at once while a drain runs; that drain's loop picks up universes queued after
        // its last clear.
        if (sending) {
            return
        }
        sending = true
        launchColorControl {
            try {
            while (pendingUniverses.keys().isNotEmpty()) {
                val universes = pendingUniverses.values()
                pendingUniverses.clear()
                val packets = ArrayList<Pair<String, ArtDmxPacket>>()
                // Read once per round; when on, every universe goes to the broadcast address, as
                // does any universe without ipAddress.
                val broadcast = (getAppSettingUseCase.getAppSetting("dmx_broadcast_mode") as BooleanParameter).value
                universes.forEach { universe ->
                    try {
                        val ip = if (broadcast || universe.ipAddress == null) {
                            (getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter).value
                        } else {
                            universe.ipAddress
                        }
                        packets.add(ip to dmxPacketBuilder.createUniverse(universe))
                    } catch (e: Exception) {
                        // A universe whose packet cannot be built is logged and left out of this
                        // round.
                        logThrowable(e)
                    }
                }
                packets.forEach { (ipAddress, packet) ->
                    try {
                        PacketSender(dradaNix, packet, ipAddress).send()
                    } catch (e: DeviceException) {
                        // A DeviceException is reported through callback and the remaining packets
                        // are still sent.
                        callback?.invoke(e)
                    }
                }
            }
            } finally {
                // Cleared even after a failure, so the next flushPending can start a new drain.
                sending = false
            }
        }
    }
}
