/*
 * Saves a changed group by passing it unchanged to ProjectStore.updateProject.
 */
package app.domain.group

import app.fixture.model.ColorPreset
import app.store.ProjectStore

class UpdateGroupUseCase(
    private val groupRepository: ProjectStore
) {
    fun updateGroup(group: ColorPreset) {
        groupRepository.updateProject(group)
    }
}
