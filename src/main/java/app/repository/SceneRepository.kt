/*
 * Keeps scenes from the DAO, mapping rows to Scene models through SceneMapper and holding models
 * in an id-keyed cache filled by findScene, addScene and updateScene. Reads of a single scene
 * return copies of cached models, while updateScene stores the given object, persists it and then
 * notifies the registered listeners. The current scene lives in the companion object, so every
 * instance shares it.
 */
package app.repository

import app.fixture.model.Scene
import app.mapper.SceneMapper
import app.store.SceneListener
import com.syrivel.stellar.storage.local.SceneDao
import java.util.concurrent.ConcurrentHashMap

class SceneRepository(private val scenesDao: SceneDao) : app.store.SceneRepository {
    private val listeners = mutableListOf<SceneListener>()
    private val mapper = SceneMapper()
    private val cache = ConcurrentHashMap<String, Scene>()

    /**
     * Reads straight from the DAO and neither fills nor uses the cache.
     */
    override fun findScenes(projectId: String): List<Scene> {
        return mutableListOf<Scene>().also { list ->
            scenesDao.findByProjectId(projectId).map { dbScene ->
                list.add(mapper.toSceneModel(dbScene))
            }
        }
    }

    override fun findScene(id: String): Scene? {
        if (!cache.containsKey(id)) {
            cache[id] = mapper.toSceneModel(scenesDao.findById(id) ?: return null)
        }
        // Callers get a copy, so editing the result leaves the cached model unchanged until
        // updateScene is called.
        return cache[id]!!.copy()
    }

    override fun updateScene(scene: Scene, counts: Boolean) {
        if (counts) {
            val time = System.currentTimeMillis()
            // Keeps the edit date strictly rising: a stored 1000 with a clock reading of 1000
            // becomes 1001.
            if (time > scene.lastEditedDate)
                scene.lastEditedDate = time
            else
                scene.lastEditedDate++
        }

        if (currentScene != null && scene.id == currentScene!!.id) {
            currentScene = scene
        }
        cache[scene.id] = scene

        scenesDao.update(mapper.toDbScene(scene))
        for (listener in listeners)
            listener.onSceneUpdated(scene)
    }

    override fun addScene(scene: Scene) {
        cache[scene.id] = scene
        scenesDao.insert(mapper.toDbScene(scene))
    }

    companion object {
        private var currentScene: Scene? = null
    }

    override fun getCurrentScene() = currentScene
    override fun setCurrentScene(id: String?) {
        currentScene = id?.let { findScene(it) }
    }

    override fun addListener(sceneListener: SceneListener) {
        listeners.add(sceneListener)
    }

    override fun removeListener(sceneListener: SceneListener) {
        listeners.remove(sceneListener)
    }

    override fun deleteScene(scene: Scene) {
        cache.remove(scene.id)
        scenesDao.deleteById(scene.id)
    }
}
