/*
 * Callbacks for per-file progress messages with a numeric progress value, and for errors.
 */
package app.io.service

interface ProgressListener {
    fun reportProgress(fileName: String, message: String, progress: Long)

    fun reportError(error: String)

}
