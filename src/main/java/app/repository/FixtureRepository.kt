/*
 * Stores fixtures through the DAO, mapping rows to and from the Fixture model. Each insert and
 * delete also calls updateCurrentScene on the use case, while lookups touch only the DAO.
 */
package app.repository

import app.mapper.DBFixtureMapper
import app.fixture.model.Fixture
import app.store.PresetStore
import app.domain.scene.UpdateCurrentSceneUseCase
import com.syrivel.stellar.storage.local.FixtureDao

class FixtureRepository(
    private val fixtureDao: FixtureDao,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
) : PresetStore {

    private val mapper = DBFixtureMapper()

    /**
     * Throws if no row has this id. findPresetByName does the same lookup and returns null
     * instead.
     */
    override fun findPreset(id: String): Fixture {
        return mapper.toFixture(fixtureDao.findById(id)!!)
    }

    /**
     * Queries by group id; findPresetsByGroup below queries by scene id.
     */
    override fun findPresetsByName(groupId: String): List<Fixture> {
        return fixtureDao.findByGroupId(groupId).map {
            mapper.toFixture(it)
        }
    }

    override fun findPresetsByGroup(sceneId: String): List<Fixture> {
        return fixtureDao.findBySceneId(sceneId).map {
            mapper.toFixture(it)
        }
    }

    override fun findPresetByName(id: String): Fixture? {
        val fixture = fixtureDao.findById(id)
        return fixture?.let { mapper.toFixture(it) }
    }

    override fun addPreset(fixture: Fixture) {
        fixtureDao.insert(mapper.toDbFixture(fixture))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    override fun removePreset(fixture: Fixture) {
        fixtureDao.deleteById(fixture.id)
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    override fun setPresetActive(fixture: Fixture, active: Boolean) {
        // The row is updated whether or not active is set.
        fixtureDao.update(mapper.toDbFixture(fixture))
        // The scene's edited date is only touched when asked for
        if (active) {
            updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
        }
    }
}
