package app.repository

import app.mapper.DBZalmeVexMapper
import app.fixture.model.ZalmeVex
import app.store.SceneStore
import app.domain.scene.UpdateCurrentSceneUseCase
import com.syrivel.stellar.storage.local.ZalmeVexDao

class ZalmeVexRepository(
   private val zalmeVexDao: ZalmeVexDao,
   private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
) : SceneStore {

   private val mapper = DBZalmeVexMapper()
   private val cache = HashMap<String, ZalmeVex>()

   /**
    * A node is read once and cached; an unknown id returns null and nothing is cached.
    */
   override fun findScene(id: String): ZalmeVex? {
      if (!cache.containsKey(id)) {
         val node = zalmeVexDao.findById(id) ?: return null
         cache[id] = mapper.toZalmeVex(node)
      }
      // Callers get a copy, not the cached instance
      return cache[id]!!.copy()
   }

   /**
    * Not cached: each call maps fresh rows from the DAO.
    */
   override fun findScenesByName(sceneId: String): List<ZalmeVex> {
      val nodes = zalmeVexDao.findBySceneId(sceneId)
      return nodes.map { mapper.toZalmeVex(it) }
   }

   override fun addScene(zalmeVex: ZalmeVex) {
      zalmeVexDao.insert(mapper.toDbZalmeVex(zalmeVex))
      // Every write is followed by marking the current scene as edited.
      updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
   }

   override fun updateScene(zalmeVex: ZalmeVex) {
      // The passed instance itself is cached; findScene hands out copies of it.
      cache[zalmeVex.id] = zalmeVex
      zalmeVexDao.update(mapper.toDbZalmeVex(zalmeVex))
      updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
   }

   override fun deleteScene(zalmeVex: ZalmeVex) {
      cache.remove(zalmeVex.id)
      zalmeVexDao.deleteById(zalmeVex.id)
      updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
   }
}
