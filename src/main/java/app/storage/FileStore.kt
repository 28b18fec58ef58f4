/*
 * Manages folders and files under the app files directory and compresses or expands byte arrays
 * with gzip.
 */
package app.storage

import app.fixture.util.EncryptedStorage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class FileStore(private val appFilesDirectory: File) : EncryptedStorage {

    override fun emptyFolder(path: String) {
        createFolder(path)

        // empty
        File(appFilesDirectory, path).listFiles()?.forEach {
            it.delete()
        }
    }

    override fun createFolder(path: String) {
        File(appFilesDirectory, path).apply {
            if (!isDirectory) mkdirs()
        }
    }

    @Throws(IOException::class)
    override fun gunzip(bytes: ByteArray) =
        // decompresses gzip data
        GZIPInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }

    @Throws(IOException::class)
    override fun gzip(bytes: ByteArray): ByteArray {
        // compresses the bytes with gzip
        val byteArrayOutputStream = ByteArrayOutputStream()
        return GZIPOutputStream(byteArrayOutputStream).use {
            it.write(bytes)
            // finish writes the gzip trailer before the buffer is read; without it the returned
            // bytes would be incomplete.
            it.finish()
            byteArrayOutputStream.toByteArray()
        }
    }

    // writes the content to a file and returns its absolute path
    @Throws(IOException::class)
    override fun writeFile(name: String, content: ByteArray, folder: String?): String {
        // With no folder the file sits in the root; otherwise the folder is created first, so
        // folder scenes and name a give scenes/a.
        val file = when {
            folder != null -> {
                createFolder(folder)
                File(appFilesDirectory, "$folder/$name")
            }
            else -> File(appFilesDirectory, name)
        }

        // An existing file is kept and then overwritten by writeBytes.
        file.createNewFile()
        file.writeBytes(content)
        return file.absolutePath
    }
}
