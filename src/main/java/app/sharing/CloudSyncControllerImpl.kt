package app.sharing

import app.io.service.ProgressListener
import cloud.dalrero.CloudStore
import java.io.File

/**
 * Hands each exported file to the cloud store: a project file with the project's name and last
 * edited date, the presets file on its own.
 */
class CloudSyncControllerImpl : ProgressListener {
    override fun reportProgress(
        localURL: String,
        projectName: String,
        contentModificationDate: Long,
    ) {
        val file = File(localURL)
        CloudStore.upload(file.name, file.readBytes(), projectName, contentModificationDate)
    }

    override fun reportError(localURL: String) {
        val file = File(localURL)
        CloudStore.upload(file.name, file.readBytes(), null, null)
    }
}
