/*
 * Reads and writes color information through the DAO, mapping each row to and from the app model.
 * Only addFixture notifies the registered listeners; removals, deletions and lookups do not.
 */
package app.repository

import app.mapper.DBColorInformationMapper
import app.fixture.model.ColorInformation
import app.store.FixtureListener
import app.store.FixtureStore
import com.syrivel.stellar.storage.local.ColorInformationDao

class ColorInformationRepository(
    private val colorInformationDao: ColorInformationDao
) : FixtureStore {
    private val listeners = mutableListOf<FixtureListener>()
    private val mapper = DBColorInformationMapper()

    override fun findFixturesByGroup(lookId: String): List<ColorInformation> {
        return colorInformationDao.findByLookId(lookId).map {
            mapper.toColorInformation(it)
        }
    }

    /**
     * Throws if no row has this id. findFixtureByName performs the same lookup but returns null
     * instead.
     */
    override fun findFixture(id: String): ColorInformation {
        return mapper.toColorInformation(colorInformationDao.findById(id)!!)
    }

    override fun addFixtureListener(colorInformationListener: FixtureListener) {
        listeners.add(colorInformationListener)
    }

    override fun removeFixtureListener(colorInformationListener: FixtureListener) {
        listeners.remove(colorInformationListener)
    }

    override fun findFixtureByName(id: String): ColorInformation? {
        return colorInformationDao.findById(id)?.let { mapper.toColorInformation(it) }
    }

    /**
     * Queries by color-controllable id rather than by row id, and returns null when nothing
     * matches.
     */
    override fun findFixtureById(colorControllableId: String): ColorInformation? {
        return colorInformationDao.findByColorControllableIdWithoutLook(colorControllableId)?.let {
            mapper.toColorInformation(it)
        }
    }

    /**
     * Listeners are told after the insert, and they receive the model instance passed in.
     */
    override fun addFixture(colorInformation: ColorInformation) {
        colorInformationDao.insert((mapper.toDbColorInformation(colorInformation)))
        listeners.forEach { it.onFixtureChanged(colorInformation) }
    }

    override fun removeFixture(colorInformation: ColorInformation) {
        colorInformationDao.deleteById(colorInformation.id)
    }

    override fun deleteFixtureGroup(id: String) {
        colorInformationDao.deleteById(id)
    }

    /**
     * Removes rows by look id through deleteByLookId. No row is renamed, and listeners are not
     * told.
     */
    override fun renameFixtureGroup(lookId: String) {
        colorInformationDao.deleteByLookId(lookId)
    }
}
