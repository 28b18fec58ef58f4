package app.domain.project

import app.fixture.model.ByteSource
import app.io.service.ProjectFileSerializer

/**
 * Überschreibt ein existierendes Projekt unter [projectName]: alle
 * Projekte mit diesem Namen werden gelöscht, die Datei wird neu geschrieben.
 */
class OverwriteProjectUseCase(
    private val importExportController: ProjectFileSerializer,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val deleteProjectUseCase: DeleteProjectUseCase
) {
    /**
     * Deletes every project with exactly this name, including duplicates. If none match, it only
     * writes the file.
     */
    fun overwriteProject(projectName: String, readableFile: ByteSource) {
        getProjectsUseCase.getProjects().forEach {
            if (it.name == projectName) {
                deleteProjectUseCase.deleteProject(it.id)
            }
        }
        // Written after the deletions, so the new project does not clash with the old ones.
        importExportController.writeFile(projectName,readableFile)
    }
}
