/*
 * Reads and writes share files for projects, scenes and preset lists, and imports their contents.
 * An export maps a domain object with SharableMapper, wraps it with buildSharable, leaving the
 * other two parts null, and passes it to encodeAndSave. An import goes through readSharable, which
 * strips the signature, gunzips, decodes the JSON and migrates the result, then passes the
 * expected part to ProjectImporter, some of them after a name-conflict check. Each public method
 * logs any exception raised inside its try and rethrows it wrapped in the exception type it
 * declares.
 */
package app.sharing

import app.concurrency.Identity
import app.content.source.AssetRepository
import app.domain.project.GetProjectsUseCase
import app.domain.scene.GetScenesUseCase
import app.io.service.FavoriteFileException
import app.io.service.FavoriteShareException
import app.io.service.ProjectExportException
import app.io.service.ProjectFileException
import app.io.service.ProjectFileSerializer
import app.io.service.SetExportException
import app.io.service.SetFileException
import app.fixture.model.ByteSource
import app.fixture.model.Platform
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene
import app.fixture.util.BytesCodec
import app.fixture.util.EncryptedStorage
import app.fixture.util.logException
import com.syrivel.stellar.sharedcode.sharing.model.Sharable
import com.syrivel.stellar.sharedcode.sharing.model.SharablePreset
import com.syrivel.stellar.sharedcode.sharing.model.SharableProject
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene
import kotlinx.serialization.json.Json

class SharableService(
    private val sharableImporter: ProjectImporter,
    private val sharableMapper: SharableMapper,
    private val fileUtil: EncryptedStorage,
    private val stringUtil: BytesCodec,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val getScenesUseCase: GetScenesUseCase,
    private val sharableMigrator: SharableMigrator,
    private val configuration: AssetRepository,
    private val platform: Platform,
    private val sharableVersion: Int,
) : ProjectFileSerializer {
    /**
     * The default Json configuration is used for both encoding and decoding, so the two directions
     * share the same settings.
     */
    private val jsonCodec = Json

    init {
        // Passes this instance to Identity for ProjectFileSerializer during construction.
        Identity<ProjectFileSerializer>().identity(this)
    }

    /**
     * Clears SHARED_KEY before every write. The output is the decoded FILE_SIGNATURE bytes
     * followed by the gzipped JSON bytes. readSharable undoes these steps in reverse
     * order.
     */
    private fun encodeAndSave(identity: String, sharable: Sharable): String {
        prepareSharedFolder()
        // Returns whatever writeFile returns. Because the folder was just emptied, an earlier
        // export in it does not survive this call.
        return fileUtil.writeFile(
            sharedFileName(identity),
            stringUtil.decodeToBytes(FILE_SIGNATURE) + fileUtil.gzip(
                stringUtil.decodeToBytes(
                    jsonCodec.encodeToString(Sharable.serializer(), sharable)
                )
            ),
            SHARED_KEY
        )
    }

    /**
     * version comes from the sharableVersion constructor argument, while the Sharable's
     * sharableVersion field holds configuration.getRevision(). Each export passes exactly one
     * non-null part.
     */
    private fun buildSharable(project: SharableProject?, scene: SharableScene?, favorites: List<SharablePreset>?) : Sharable {
        return Sharable(
            platform = platform.name,
            version = sharableVersion,
            sharableVersion = configuration.getRevision(),
            sharableProject = project,
            sharableScene = scene,
            sharablePresets = favorites,
        )
    }

    private fun prepareSharedFolder() = fileUtil.emptyFolder(SHARED_KEY)

    // The file name is used as given.
    private fun sharedFileName(fileName: String): String = fileName

    @Throws(Exception::class)
    fun readSharable(readableFile: ByteSource): Sharable {
        val bytes = readableFile.readBytes()
        // Skips as many leading bytes as the decoded signature has. A file shorter than that makes
        // copyOfRange throw.
        val bytesWithSignatureRemoved = bytes
            .copyOfRange(stringUtil.decodeToBytes(FILE_SIGNATURE).size, bytes.size)
        return jsonCodec.decodeFromString(
            Sharable.serializer(),
            stringUtil.decodeToString(
                fileUtil.gunzip(bytesWithSignatureRemoved)
            )
        ).also {
            // Migration runs before any caller sees the result. The return value of migrate is
            // ignored, and also hands back the decoded object itself.
            sharableMigrator.migrate(it)
        }
    }

    companion object {
        /**
         * Names the folder that is emptied before each export and that is passed to writeFile with
         * every file.
         */
        private const val SHARED_KEY: String = "shared"
        /**
         * Its decoded bytes prefix every written file, and their count sets how many bytes
         * readSharable skips.
         */
        private const val FILE_SIGNATURE: String = "ACME-LUMINAR"
    }

    /**
     * A file without a project part fails on the !! and ends as a ProjectFileException. Names are
     * compared by exact equality against every existing project. On any match, onConflict receives
     * the incoming name and the return leaves importProject from inside the inline let, so nothing
     * is imported. Otherwise onSuccess receives the id that the importer returns.
     */
    @Throws(ProjectFileException::class)
    override fun importProject(
        readableFile: ByteSource,
        onConflict: (projectVersion: String) -> Unit,
        onSuccess: (projectId: String) -> Unit
    ) {
        try {
            readSharable(readableFile).sharableProject!!.let { sharable ->
                val result = getProjectsUseCase.getProjects().filter { existing ->
                    sharable.name == existing.name
                }
                if (result.isNotEmpty()) {
                    // project name conflict
                    onConflict(sharable.name)
                    return
                }
                onSuccess(sharableImporter.importProject(sharable))
            }
        } catch (e: Exception) {
            e.logException()
            throw ProjectFileException(e)
        }
    }

    /**
     * Presets are imported one by one in file order. If one fails, those already imported remain
     * and the rest are skipped. A missing preset list throws.
     */
    @Throws(FavoriteFileException::class)
    override fun importFavorites(
        readableFile: ByteSource,
    ) {
        try {
            readSharable(readableFile).sharablePresets!!.forEach {
                sharableImporter.importPreset(it)
            }
        } catch (e: Exception) {
            e.logException()
            throw FavoriteFileException(e)
        }
    }

    /**
     * Reads a share file and imports its scene into projectId, renamed to sceneName. A file
     * without a scene part throws.
     */
    @Throws(SetFileException::class)
    override fun exportProject(
        projectId: String,
        sceneName: String,
        readableFile: ByteSource,
    ) {
        try {
            val sharable = readSharable(readableFile)
            // There is no name-conflict check here, unlike in importSet. sceneName is passed to
            // the importer as nameOverride.
            sharableImporter.importScene(
                sharableScene = sharable.sharableScene!!,
                projectId = projectId,
                nameOverride = sceneName
            )
        } catch (e: Exception) {
            e.logException()
            throw SetFileException(e)
        }
    }

    /**
     * A single preset gives the file its own name, while zero or several presets give Favorites,
     * so two presets are saved as Favorites.acmefavorite.
     */
    @Throws(FavoriteShareException::class)
    override fun formatList(presets: List<Preset>): String {
        return try {
            val filename = if (presets.size == 1) {
                presets.first().name
            } else {
                "Favorites"
            }
            encodeAndSave(
                "$filename.acmefavorite",
                buildSharable(
                    null, null,
                    presets.map {
                        sharableMapper.toSharablePreset(
                            it
                        )
                    })
            )
        } catch (e: Exception) {
            e.logException()
            throw FavoriteShareException(e)
        }
    }

    /**
     * Imports the file's project under projectName, with no name-conflict check and no callback.
     * The importer's result is discarded.
     */
    @Throws(ProjectFileException::class)
    override fun writeFile(
        projectName: String,
        readableFile: ByteSource,
    ) {
        try {
            sharableImporter.importProject(readSharable(readableFile).sharableProject!!, projectName)
        } catch (e: Exception) {
            e.logException()
            throw ProjectFileException(e)
        }
    }

    /**
     * Follows the same flow as importProject, but names are checked only against the scenes
     * already in projectId, so equal names in other projects do not conflict.
     */
    @Throws(SetFileException::class)
    override fun importSet(
        projectId: String,
        readableFile: ByteSource,
        onConflict: (sceneVersion: String) -> Unit,
        onSuccess: (sceneVersionId: String) -> Unit,
    ) {
        try {
            readSharable(readableFile).sharableScene!!.let { sharable ->
                val result = getScenesUseCase.getScenes(projectId).filter { existing ->
                    sharable.name == existing.name
                }
                if (result.isNotEmpty()) {
                    // set name conflict
                    onConflict(sharable.name)
                    return
                }
                onSuccess(sharableImporter.importScene(sharable, projectId))
            }
        } catch (e: Exception) {
            e.logException()
            throw SetFileException(e)
        }
    }

    @Throws(SetExportException::class)
    override fun formatFavorite(scene: Scene): String {
        // This mapping runs before the try, so an exception from it propagates unwrapped rather
        // than as a SetExportException.
        val sharableScene = sharableMapper.toSharableScene(scene)
        return try {
            encodeAndSave("${scene.name}.acmeset", buildSharable(
                null,
                sharableScene,
                null
            )
            )
        } catch (e: Exception) {
            e.logException()
            throw SetExportException(e)
        }
    }

    @Throws(ProjectExportException::class)
    override fun formatSet(project: Project): String {
        return try {
            // Unlike in formatFavorite, the mapping here happens inside the try, so its failures
            // become a ProjectExportException.
            val sharable = sharableMapper.toSharableProject(project)
            val filename = "${project.name}.acmeproject"
            encodeAndSave(filename, buildSharable(sharable, null, null))
        } catch (e: Exception) {
            e.logException()
            throw ProjectExportException(e)
        }
    }
}
