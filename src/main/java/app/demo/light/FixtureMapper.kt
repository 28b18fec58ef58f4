package app.demo.light

import app.fixture.model.EncodedPayload
import app.fixture.model.Fixture
import app.fixture.model.FirmwareVersion
import config.demo.model.ConfigDemoFixture
import config.demo.model.ConfigDemoFixtureUid

internal class FixtureMapper {

    /**
     * Demo fixtures start with an empty name, dmxAddress (the channel count) 0, set from the color mode later, not
     * locked and not blinking; missing firmware parts become 0, so major 2 and minor null give
     * 2.0.0.
     */
    fun map(
        fixture: ConfigDemoFixture,
        sceneId: String
    ) = Fixture(
        id = fixture.id,
        sceneId = sceneId,
        name = "",
        portId = fixture.portId,
        isLocked = false,
        isPatched = fixture.isConnected,
        currentColorModeName = fixture.groupId,
        footprint = fixture.startAddress,
        dmxAddress = 0,
        modelId = fixture.modelId,
        uid = mapUid(fixture.uid),
        pan = fixture.plotX,
        tilt = fixture.plotY,
        isVirtual = false,
        isDisabled = false,
        definition = FirmwareVersion(
            major = fixture.firmwareVersionMajor ?: 0,
            minor = fixture.firmwareVersionMinor ?: 0,
            patch = 0,
        ),
        isPinned = false
    )

    /**
     * Keeps both the raw bytes and the string form as given, without checking they match.
     */
    fun mapUid(uid: ConfigDemoFixtureUid) = EncodedPayload(
        bytes = uid.bytes.toByteArray(),
        string = uid.string
    )
}
