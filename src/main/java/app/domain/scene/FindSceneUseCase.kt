package app.domain.scene

import app.domain.project.GetProjectsUseCase
import app.fixture.model.Scene

/**
 * Findet eine Scene innerhalb eines Projects.
 */
class FindSceneUseCase(
    private val getProjectsUseCase: GetProjectsUseCase,
    private val getScenesUseCase: GetScenesUseCase
) {
    /**
     * @param projectName Name des Projects.
     * @param sceneName Scene-Name innerhalb des Projects.
     * @return die Scene oder `null`, wenn kein Treffer vorliegt.
     */
    fun findScene(projectName: String, sceneName: String): Scene? {
        // Uses the first project whose name matches exactly.
        val project = getProjectsUseCase.getProjects().find {
            it.name == projectName
        }
        // With no matching project, returns null without querying scenes.
        return getScenesUseCase.getScenes(project?.id ?: return null).find {
            it.name == sceneName
        }
    }
}
