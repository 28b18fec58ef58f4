/*
 * Converts a fixture between the stored DBFixture row and the Fixture model. Columns pair with
 * model fields under different names, and toDbFixture uses exactly the reverse pairing of
 * toFixture; for example, plotX loads into pan and is written back from pan into plotX. The uid is
 * kept as two columns, bytes and string, which are wrapped into one EncodedPayload.
 */
package app.mapper

import app.fixture.model.EncodedPayload
import app.fixture.model.Fixture
import app.fixture.model.FirmwareVersion
import com.syrivel.stellar.storage.model.DBFixture

class DBFixtureMapper {
    /**
     * A firmware version is built only if at least one of the three parts is above zero. A row
     * with 0.0.0, or with parts that are all zero or negative, loads with definition null.
     */
    fun toFixture(type: DBFixture): Fixture {
        return Fixture(
            id = type.id,
            sceneId = type.sceneId,
            name = type.name,
            portId = type.portId,
            isLocked = type.isIncludedInScene,
            isPatched = type.isConnected,
            currentColorModeName = type.groupId,
            dmxAddress = type.footprint,
            footprint = type.startAddress,
            modelId = type.modelId,
            uid = EncodedPayload(type.uidBytes, type.uidString),
            pan = type.plotX,
            tilt = type.plotY,
            isVirtual = type.doNotSendDMX,
            isDisabled = type.isBlinking,
            definition = if ((type.firmwareVersionMajor > 0) ||
                (type.firmwareVersionMinor > 0) ||
                (type.firmwareVersionRevision > 0))
                FirmwareVersion(
                    type.firmwareVersionMajor,
                    type.firmwareVersionMinor,
                    type.firmwareVersionRevision)
                else null,
            isPinned = type.addedManually
        )
    }

    /**
     * A null definition is written as 0 in all three version columns, which toFixture reads back
     * as null again.
     */
    fun toDbFixture(type: Fixture): DBFixture {
        return DBFixture(
            id = type.id,
            name = type.name,
            sceneId = type.sceneId,
            portId = type.portId,
            isIncludedInScene = type.isLocked,
            isConnected = type.isPatched,
            groupId = type.currentColorModeName,
            footprint = type.dmxAddress,
            startAddress = type.footprint,
            modelId = type.modelId,
            uidBytes = type.uid.bytes,
            uidString = type.uid.string,
            plotX = type.pan,
            plotY = type.tilt,
            doNotSendDMX = type.isVirtual,
            isBlinking = type.isDisabled,
            firmwareVersionMajor = type.definition?.major ?: 0,
            firmwareVersionMinor = type.definition?.minor ?: 0,
            firmwareVersionRevision = type.definition?.patch ?: 0,
            addedManually = type.isPinned
        )
    }
}
