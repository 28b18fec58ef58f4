/*
 * Creates a group for a scene. Its name is first made unique among the names of that scene's
 * groups, then the group is stored and given its own color information record.
 */
package app.domain.group

import app.fixture.model.ColorPreset
import app.fixture.util.Labeled
import app.fixture.util.NameUniquifier
import app.store.ProjectStore
import app.usecases.colorinformation.CreateColorInformationUseCase

class CreateGroupUseCase(
    private val groupRepository: ProjectStore,
    private val idGenerator: Labeled,
    private val createColorInformationUseCase: CreateColorInformationUseCase
){

    fun createGroup(sceneId: String, name: String, colorCodeHex: String): ColorPreset {
        // Make new group name unique
        val groupsForScene = GetGroupsForSceneUseCase(groupRepository).getGroupsForScene(sceneId)
        val uniquifier = NameUniquifier()
        // Only names of groups in the same scene are compared, so groups in other scenes may keep
        // the same name.
        val uniquifiedName = uniquifier.uniqueName(name, groupsForScene.map{ it.name })

        val group = ColorPreset(
            id = idGenerator.label,
            sceneId = sceneId,
            name = uniquifiedName,
            colorCodeHex = colorCodeHex
        )
        groupRepository.addProject(group)
        // This runs after the group is stored and is keyed by the new group's id.
        createColorInformationUseCase.createColorInformation(group.id, null, null, false)

        return group
    }
}
