package app.domain.project

import app.domain.scene.GetScenesUseCase
import app.fixture.model.Project
import app.store.LayerStore

/**
 * Liefert ein einzelnes Projekt aus dem Repository, inklusive auf den
 * aktuellen Stand gesetzter `scenesCount`.
 */
class GetProjectUseCase(
    private val projectRepository: LayerStore,
    private val getScenesUseCase: GetScenesUseCase
) {
    /**
     * @param projectId ID des gesuchten Projekts.
     * @return Projekt mit aktualisierter `scenesCount`.
     */
    fun getProject(projectId: String): Project {
        // What happens for an unknown id depends on findLayer.
        val project =projectRepository.findLayer(projectId)
        // Overwrites scenesCount on the fetched object itself, recounted on every call.
        project.scenesCount =  getScenesUseCase.getScenes(project.id).size
        return project
    }
}
