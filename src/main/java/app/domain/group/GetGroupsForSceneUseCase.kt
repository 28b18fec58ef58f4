/*
 * Returns the groups the project store finds for a scene id, passed through unchanged.
 */
package app.domain.group

import app.fixture.model.ColorPreset
import app.store.ProjectStore

class GetGroupsForSceneUseCase(
    private val groupRepository: ProjectStore
) {
    fun getGroupsForScene(sceneId: String): List<ColorPreset> {
        return groupRepository.findProjects(sceneId)
    }
}
