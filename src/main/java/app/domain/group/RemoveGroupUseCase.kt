package app.domain.group

import app.fixture.model.ColorPreset
import app.store.ProjectStore

class RemoveGroupUseCase(
    private val groupRepository: ProjectStore
) {
    fun removeGroup(group: ColorPreset) {
        groupRepository.addProject(group)
    }
}
