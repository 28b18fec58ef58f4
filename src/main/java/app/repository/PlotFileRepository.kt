/*
 * Keeps byte content as files named by id at appFilesDirectory/plots/id. The constructor asks
 * fileUtil to create the "plots" folder. Reads and deletes catch any exception, log it and carry
 * on, while writes let exceptions through.
 */
package app.repository

import app.fixture.util.EncryptedStorage
import app.fixture.util.logThrowable
import app.store.BinaryStore
import java.io.File

class PlotFileRepository(fileUtil: EncryptedStorage, private val appFilesDirectory: File) :
    BinaryStore {

    init {
        fileUtil.createFolder("plots")
    }


    private fun plotPath(name: String): String {
        // The id is used as the file name unchanged.
        return appFilesDirectory.toString() + "/plots/" + name
    }

    /**
     * A missing or unreadable file is logged and gives null.
     */
    override fun readBytes(id: String): ByteArray? {
        return try {
            return File(plotPath(id)).readBytes()
        } catch (e: Exception) {
            logThrowable(e)
            null
        }
    }

    override fun deleteBytes(id: String) {
        return try {
            // File.delete returns false instead of throwing when nothing is deleted, and that
            // result is ignored. Only thrown exceptions are logged.
            File(plotPath(id)).delete()
            return
        } catch (e: Exception) {
            logThrowable(e)
            return
        }
    }


    /**
     * Returns the file's path, not its contents.
     */
    override fun readString(id: String): String {
        return plotPath(id)
    }

    override fun writeBytes(id: String, content: ByteArray) {
        val file = File(plotPath(id))
        // createNewFile returns false if the file already exists, and writeBytes then replaces its
        // contents. I/O errors are thrown to the caller.
        file.createNewFile()
        file.writeBytes(content)
    }

    override fun hasKey(id: String): Boolean {
        return File(plotPath(id)).exists()
    }
}
