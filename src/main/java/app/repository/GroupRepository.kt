/*
 * Stores ColorPreset values as group rows through DBGroupMapper. Every delete, insert and update
 * is followed by updateCurrentScene; reads are not.
 */
package app.repository

import app.domain.scene.UpdateCurrentSceneUseCase
import app.fixture.model.ColorPreset
import app.mapper.DBGroupMapper
import app.store.ProjectStore
import com.syrivel.stellar.storage.local.GroupDao

class GroupRepository(
    private val groupDao: GroupDao,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
) : ProjectStore {

    private val groupMapper = DBGroupMapper()

    override fun deleteProject(groupId: String) {
        groupDao.deleteById(groupId)
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    /**
     * Loads every group row for the scene and maps each one to a ColorPreset.
     */
    override fun findProjects(sceneId: String): List<ColorPreset> =
        groupDao.findBySceneId(sceneId).map { groupMapper.toGroup(it) }

    override fun addProject(group: ColorPreset) {
        groupDao.insert(groupMapper.toDbGroup(group))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()

    }

    override fun updateProject(group: ColorPreset) {
        groupDao.update(groupMapper.toDbGroup(group))
        updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
    }

    /**
     * Returns null when no row has this id, whereas LookRepository.findView throws in the same
     * case.
     */
    override fun findProject(id: String): ColorPreset? {
        val group = groupDao.findById(id)
        return if (group != null) {
            groupMapper.toGroup(group)
        } else {
            null
        }
    }
}
