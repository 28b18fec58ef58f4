package app.io.service

import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureModel
import app.fixture.model.ListSetting
import app.fixture.model.Manufacturer
import app.fixture.model.Personality

interface DeviceRepository {
    fun hasFixture(fixture: Fixture): Boolean

    fun getFixtures(manufacturer: Manufacturer): List<FixtureModel>

    fun getPersonalityColorModes(modelId: String, personality: Personality): List<ColorMode>

    /**
     * group and item are nullable, so channels can be requested without either setting.
     */
    fun getChannels(fixture: Fixture, colorMode: ColorMode, group: ListSetting?, item: FixtureActivity?): List<FixtureChannel>

    /**
     * Scenes come back as Personality objects looked up by project id.
     */
    fun getScenes(projectId: String): List<Personality>

    fun createScene(projectId: String, name: String, isDefault: Boolean): Personality

    fun getManufacturers(): List<Manufacturer>

    fun getColorModes(modelId: String): List<ColorMode>

    fun getModel(modelId: String): FixtureModel

    /**
     * Null when the manufacturer has no model with that RDM model number.
     */
    fun findModel(manufacturerId: String, modelNumber: Int): FixtureModel?

}
