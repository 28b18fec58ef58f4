/*
 * Converts between the stored DBZalmeVex row and the ZalmeVex model in both directions. It copies
 * all eleven fields, including network ones such as ipAddress, macAddress, net, subNet and
 * portCount, without parsing or checking them.
 */
package app.mapper

import app.fixture.model.ZalmeVex
import com.syrivel.stellar.storage.model.DBZalmeVex

class DBZalmeVexMapper {
    /**
     * Nothing is derived here, so address text that would not parse still loads exactly as stored.
     */
    fun toZalmeVex(type: DBZalmeVex): ZalmeVex {
        return ZalmeVex(
            id = type.id,
            sceneId = type.sceneId,
            isConnected = type.isConnected,
            shortName = type.shortName,
            longName = type.longName,
            oemCode = type.oemCode,
            ipAddress = type.ipAddress,
            macAddress = type.macAddress,
            net = type.net,
            subNet = type.subNet,
            portCount = type.portCount
        )
    }

    fun toDbZalmeVex(type: ZalmeVex): DBZalmeVex {
        return DBZalmeVex(
            id = type.id,
            sceneId = type.sceneId,
            isConnected = type.isConnected,
            shortName = type.shortName,
            longName = type.longName,
            oemCode = type.oemCode,
            ipAddress = type.ipAddress,
            macAddress = type.macAddress,
            net = type.net,
            subNet = type.subNet,
            portCount = type.portCount
        )
    }
}
