/*
 * Imports and writes project, set and favorites files from ByteSource data, and formats projects,
 * scenes and presets as strings. Set and project imports report their outcome through the
 * onConflict or onSuccess callbacks, and they can still throw their file exceptions.
 */
package app.io.service

import app.fixture.model.ByteSource
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene

interface ProjectFileSerializer {
    /**
     * A set is imported into the project named by projectId, and a bad file is reported as
     * SetFileException.
     */
    @Throws(SetFileException::class)
    fun importSet(projectId: String, file: ByteSource, onConflict: (String) -> Unit, onSuccess: (String) -> Unit)

    /**
     * The result comes through onConflict or onSuccess, and ProjectFileException may still
     * propagate.
     */
    @Throws(ProjectFileException::class)
    fun importProject(file: ByteSource, onConflict: (String) -> Unit, onSuccess: (String) -> Unit)

    fun writeFile(location: String, content: ByteSource)

    @Throws(FavoriteFileException::class)
    fun importFavorites(file: ByteSource)

    fun exportProject(name: String, location: String, project: ByteSource)

    fun formatSet(project: Project): String

    fun formatFavorite(favorite: Scene): String

    fun formatList(presets: List<Preset>): String
}
