/*
 * Reads and writes OutPort values through PortDao and keeps a by-id cache for single-port lookups.
 * Writes update both the cache and the DAO, and then mark the current scene as edited.
 * findSettings reads the DAO directly and leaves the cache alone.
 */
package app.repository

import app.domain.scene.UpdateCurrentSceneUseCase
import app.fixture.model.ZalmeVex
import app.fixture.model.OutPort
import app.mapper.DBPortMapper
import app.store.SettingStore
import com.syrivel.stellar.storage.local.PortDao
import java.util.concurrent.ConcurrentHashMap

class PortRepository(
    private val portDao: PortDao,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
) : SettingStore {

    private val portMapper = DBPortMapper()

    private val portCache = ConcurrentHashMap<String, OutPort>()

    override fun findSetting(id: String): OutPort? {
        if (!portCache.containsKey(id)) {
            // An id with no row returns null and nothing is cached, so later lookups ask the DAO
            // again.
            val port = portDao.findById(id) ?: return null
            portCache[id] = portMapper.toPort(port)
        }

        // Hands back copy() of the cached port rather than the cached instance itself.
        return portCache[id]!!.copy()
    }

    override fun addSetting(port: OutPort) {
        portDao.insert(portMapper.toDbPort(port))
        // Stores the caller's own instance, so changes the caller later makes to that object also
        // appear in the cache.
        portCache[port.id] = port
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    override fun updateSetting(port: OutPort) {
        portCache[port.id] = port
        portDao.update(portMapper.toDbPort(port))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    override fun findSettings(zalmeVex: ZalmeVex): List<OutPort> =
        portDao.findByZalmeVexId(zalmeVex.id).map { portMapper.toPort(it) }

    override fun removeSetting(port: OutPort) {
        // The entry is removed from the cache before the row is deleted.
        portCache.remove(port.id)
        portDao.deleteById(port.id)
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }
}
