/*
 * Stores fixture settings through FixtureSettingDao and keeps an in-memory cache per fixture for
 * single-setting lookups. When a row is turned into a model, a ListSetting also gets its options:
 * the fixture is loaded, then its profile by modelId, and then the values that SettingLookup
 * allows for that setting name. Writes and deletes go to the DAO and then mark the current scene
 * as edited.
 */
package app.repository

import app.fixture.model.FixtureItem
import app.fixture.model.ListSetting
import app.fixture.usecase.FixtureGetter
import app.domain.scene.UpdateCurrentSceneUseCase
import app.mapper.DBFixtureSettingMapper
import app.mapping.SettingLookup
import app.profile.usecase.GetProfileUseCase
import app.store.ParameterStore
import com.syrivel.stellar.storage.local.FixtureSettingDao
import com.syrivel.stellar.storage.model.DBFixtureSetting
import java.util.concurrent.ConcurrentHashMap

class FixtureSettingRepository(
    private val fixtureSettingDao: FixtureSettingDao,
    private val supportedCyreTiaProvider: SettingLookup,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
    private val getFixtureUserCase: FixtureGetter,
    private val getFixtureModelUseCase: GetProfileUseCase,
) : ParameterStore {

    private val fixtureSettingMapper = DBFixtureSettingMapper()

    /**
     * The outer key is the fixture id and the inner key is the setting name. findParameter fills
     * it, addParameter updates only fixtures that are already present, and deleteParameterSet
     * drops a fixture's whole map.
     */
    private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, FixtureItem>>()

    /**
     * For list settings this costs one fixture lookup and one profile lookup per row. Any other
     * kind is returned just as the mapper built it.
     */
    private fun toFixtureSetting(setting: DBFixtureSetting): FixtureItem {
        val fixtureSetting = fixtureSettingMapper.toFixtureSetting(setting)

        if (fixtureSetting is ListSetting) {
            val fixture = getFixtureUserCase.getFixture(setting.fixtureId)
            val settingValues =
                supportedCyreTiaProvider.findSettingValues(
                    getFixtureModelUseCase.getProfile(
                        fixture.modelId
                    ),
                    setting.name
                )
            fixtureSetting.options = settingValues
        }

        return fixtureSetting
    }

    override fun deleteParameterSet(fixtureId: String) {
        // The cached entries are removed before the rows, so a later findParameter reloads from
        // the DAO.
        cache.remove(fixtureId)
        fixtureSettingDao.deleteByFixtureId(fixtureId)
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    /**
     * Always reads from the DAO. It neither uses nor fills the cache.
     */
    override fun findParameters(fixtureId: String): List<FixtureItem> =
        fixtureSettingDao.findByFixtureId(fixtureId).let { list -> list.map { toFixtureSetting(it) } }

    override fun findParameter(fixtureId: String, fixtureSettingName: String): FixtureItem? {
        // The first lookup for a fixture creates an empty inner map for it.
        val settings = cache.getOrPut(fixtureId) { ConcurrentHashMap() }

        if (!settings.containsKey(fixtureSettingName)) {
            val setting =
                fixtureSettingDao.findByFixtureIdAndName(fixtureId, fixtureSettingName)
            // A missing row is not cached, so each lookup for an absent setting asks the DAO
            // again. A found setting is served from the cache from then on.
            if (setting != null) {
                settings[fixtureSettingName] = toFixtureSetting(setting)
            }
        }

        return settings[fixtureSettingName]
    }

    override fun addParameter(fixtureSetting: FixtureItem) {
        // The safe call skips the cache when this fixture has no map yet. In that case the next
        // findParameter loads the setting from the DAO.
        cache[fixtureSetting.fixtureId]?.set(fixtureSetting.name, fixtureSetting)
        fixtureSettingDao.insert(fixtureSettingMapper.toDbFixtureSetting(fixtureSetting))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }
}
