package app.domain.project

import app.fixture.model.Project
import app.io.service.ProjectFileSerializer

/**
 * Serialisiert ein Projekt für den Export.
 */
class ExportProjectUseCase(
    private val importExportController: ProjectFileSerializer
) {
    /** @return serialisierter Inhalt des [project]. */
    fun exportProject(project: Project): String {
        // Returns the text from formatSet. Nothing is written here.
        return importExportController.formatSet(project)
    }
}
