package app.domain.project

import app.fixture.model.ByteSource
import app.fixture.util.NameUniquifier
import app.io.service.ProjectFileSerializer

/**
 * Importiert ein Projekt unter einem garantiert eindeutigen Namen.
 */
class ImportProjectUseCase(
    private val importExportController: ProjectFileSerializer,
    private val getProjectsUseCase: GetProjectsUseCase
) {
    /**
     * @param projectName gewünschter Zielname; wird per [NameUniquifier]
     *        bei Kollision mit existierenden Projekten erweitert.
     */
    fun importProject(projectName: String, readableFile: ByteSource) {
        // Existing names are read once. Names are compared exactly.
        val projects = getProjectsUseCase.getProjects()
        var newProjectName = projectName
        // Repeats until the name is unused. If there is no clash, the name passes through
        // unchanged.
        while (projects.any { it.name == newProjectName }) {
            // A new NameUniquifier is built on every pass.
            newProjectName = NameUniquifier().nextCopyName(newProjectName)
        }
        importExportController.writeFile(newProjectName, readableFile)
    }
}
