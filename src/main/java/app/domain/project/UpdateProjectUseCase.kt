/*
 * Passes the project to updateLayer and returns the same instance it was given.
 */
package app.domain.project

import app.fixture.model.Project
import app.store.LayerStore

/**
 * Aktualisiert ein Projekt über [projectRepository].
 */
class UpdateProjectUseCase(
    private val projectRepository: LayerStore
) {
    fun updateProject(project: Project): Project {
        projectRepository.updateLayer(project)
        return project
    }
}
