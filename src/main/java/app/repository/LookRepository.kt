/*
 * Stores Look values as rows through DBLookMapper, keyed by id and grouped by scene id. Each write
 * (delete, insert, update) is followed by updateCurrentScene so that the current scene records the
 * edit. Reads only map rows.
 */
package app.repository

import app.domain.scene.UpdateCurrentSceneUseCase
import app.fixture.model.Look
import app.mapper.DBLookMapper
import app.store.ViewStore
import com.syrivel.stellar.storage.local.LookDao

class LookRepository(
    private val lookDao: LookDao,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
) : ViewStore {

    private val lookMapper = DBLookMapper()

    override fun deleteView(id: String) {
        lookDao.deleteById(id)
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    /**
     * Throws NullPointerException when no look has this id.
     */
    override fun findView(id: String): Look =
        lookMapper.toLook(lookDao.findById(id)!!)

    /**
     * Returns every look row for the scene, mapped to a Look. No matching rows gives an empty
     * list.
     */
    override fun findViews(sceneId: String): List<Look> =
        lookDao.findBySceneId(sceneId).map { lookMapper.toLook(it) }

    override fun addView(look: Look) {
        lookDao.insert(lookMapper.toDbLook(look))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    override fun updateView(look: Look) {
        lookDao.update(lookMapper.toDbLook(look))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }
}
