/*
 * Looks up a group by id in the project store and throws a plain Exception naming the id when none
 * is found.
 */
package app.domain.group

import app.fixture.model.ColorPreset
import app.store.ProjectStore

class GetGroupUseCase(
    private val groupRepository: ProjectStore
) {
    fun getGroup(groupId: String): ColorPreset {
        val group = groupRepository.findProject(groupId)

        if (group != null) {
            return group
        } else {
            throw Exception("No group found with id $groupId")
        }
    }
}
