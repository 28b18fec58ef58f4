package app.demo.light

import app.fixture.model.EncodedPayload
import app.fixture.model.Fixture
import app.fixture.model.FirmwareVersion
import config.demo.model.ConfigDemoFixture
import config.demo.model.ConfigDemoFixtureUid

internal class FixtureMapper {

    /**
     * Demo fixtures start with empty platformId, bindIndex 0, not new and not selected; missing
     * firmware parts become 0, so major 2 and minor null give 2.0, stage 0.
     */
    fun map(
        fixture: ConfigDemoFixture,
        sceneId: String
    ) = Fixture(
        id = fixture.id,
        sceneId = sceneId,
        platformId = "",
        portId = fixture.portId,
        isNew = false,
        isConnected = fixture.isConnected,
        groupId = fixture.groupId,
        bindIndex = 0,
        startAddress = fixture.startAddress,
        modelId = fixture.modelId,
        uid = mapUid(fixture.uid),
        plotX = fixture.plotX,
        plotY = fixture.plotY,
        isPlotSelected = false,
        isSelected = false,
        firmwareVersion = FirmwareVersion(
            major = fixture.firmwareVersionMajor ?: 0,
            minor = fixture.firmwareVersionMinor ?: 0,
            patch = 0,
        ),
        isCustomKfPositionWarmstarted = false
    )

    /**
     * Keeps both the raw bytes and the string form as given, without checking they match.
     */
    fun mapUid(uid: ConfigDemoFixtureUid) = EncodedPayload(
        bytes = uid.bytes.toByteArray(),
        base64 = uid.string
    )
}
