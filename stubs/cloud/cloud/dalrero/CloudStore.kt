// Stand-in for the cloud backup store, a server that these machines lack: it keeps in memory every
// file that CloudSyncControllerImpl hands it. Compiled with the main sources (pom.xml).
package cloud.dalrero

object CloudStore {
    class Upload(val fileName: String, val bytes: ByteArray, val projectName: String?, val lastEditedDate: Long?)

    val uploads: MutableList<Upload> = java.util.Collections.synchronizedList(mutableListOf())

    fun upload(fileName: String, bytes: ByteArray, projectName: String?, lastEditedDate: Long?) {
        uploads += Upload(fileName, bytes, projectName, lastEditedDate)
    }
}
