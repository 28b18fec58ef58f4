package app.domain.project

import app.fixture.model.Project
import app.fixture.util.Labeled
import app.fixture.util.currentTimeMillis
import app.store.LayerStore

/**
 * Erzeugt ein neues Projekt und persistiert es über [projectRepository].
 */
class CreateProjectUseCase(
    private val projectRepository: LayerStore,
    private val idGenerator: Labeled,
) {
    /** Erstellt ein [Project] mit [name], zeitgestempelt und gespeichert. */
    fun createProject(name: String): Project {
        // A new project has no scenes, so scenesCount starts at 0. The id comes from
        // idGenerator.label and the timestamp from currentTimeMillis.
        val project = Project(idGenerator.label, name, currentTimeMillis(), scenesCount = 0)
        // The project is persisted before it is returned.
        projectRepository.addLayer(project)
        return project
    }
}
