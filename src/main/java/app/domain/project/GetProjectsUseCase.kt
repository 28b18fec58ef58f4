package app.domain.project

import app.domain.scene.GetScenesUseCase
import app.fixture.model.Project
import app.store.LayerStore

/**
 * Liest alle Projekte aus dem Repository — jedes mit den aktuell
 * gezählten zugehörigen Szenen.
 */
class GetProjectsUseCase(
    private val projectRepository: LayerStore,
    private val getScenesUseCase: GetScenesUseCase
) {
    /** @return alle Projekte mit aktualisiertem `scenesCount`-Feld. */
    fun getProjects(): List<Project> {
        // Runs one scene query per project.
        val projects = projectRepository.getLayers()
        val projectsWithSceneCount = mutableListOf<Project>()
        projects.forEach {
            // The count is written into the project objects from the store, which are then
            // collected and returned.
            it.scenesCount = getScenesUseCase.getScenes(it.id).size
            projectsWithSceneCount.add(it)
        }
        return projectsWithSceneCount
    }
}
