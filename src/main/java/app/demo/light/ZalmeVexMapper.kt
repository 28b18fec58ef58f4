/*
 * Builds a ZalmeVex tied to a scene from demo config data, copying most fields as they are.
 */
package app.demo.light

import app.fixture.model.ZalmeVex
import config.demo.model.DemoZalmeVex

internal class ZalmeVexMapper {

    /**
     * The caller supplies sceneId, oemCode is fixed at zero, macAddress becomes a byte array and
     * portCount is the config's port count.
     */
    fun map(
        zalmeVex: DemoZalmeVex,
        sceneId: String
    ) = ZalmeVex(
        id = zalmeVex.id,
        sceneId = sceneId,
        isConnected = zalmeVex.isConnected,
        longName = zalmeVex.longName,
        shortName = zalmeVex.shortName,
        oemCode = 0x0000,
        ipAddress = zalmeVex.ipAddress,
        macAddress = zalmeVex.macAddress.toByteArray(),
        net = zalmeVex.net,
        subNet = zalmeVex.subNet,
        portCount = zalmeVex.ports.size
    )
}
