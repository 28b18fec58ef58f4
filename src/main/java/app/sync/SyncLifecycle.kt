/*
 * Component with a nullable name that can be started and stopped.
 */
package app.sync

interface SyncLifecycle {
    val name: String?
    fun start()
    fun stop()
}
