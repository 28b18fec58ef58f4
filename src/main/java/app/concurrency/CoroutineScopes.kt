/*
 * Holds app-wide coroutine scopes, each pairing one dispatcher with its own SupervisorJob, so a
 * failing coroutine does not cancel the others in its scope. The UI and background scopes share
 * the standard Kotlin dispatchers. The other three each get a dedicated thread, so work launched
 * into one of them runs in turn on that single thread.
 */
package app.concurrency

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

object CoroutineScopes {
    val uiScope: CoroutineScope = createScope(Dispatchers.Main)

    val backgroundScope: CoroutineScope = createScope(Dispatchers.Default)
    val colorControlScope: CoroutineScope =
        createScope(newSingleThreadDispatcher("Color Control", 6))
    val liveSyncScope: CoroutineScope =
        createScope(newSingleThreadDispatcher("Live Sync", 5))
    val fetchColorInformationScope: CoroutineScope =
        createScope(newSingleThreadDispatcher("Fetch Color Information", 5))

    private class JobScope(
        private val dispatcher: CoroutineDispatcher
    ) : CoroutineScope {

        private val job = SupervisorJob()
        // This getter builds a new context on each read but reuses one job, so every launch here
        // is a child of the same supervisor.
        override val coroutineContext: CoroutineContext
            get() = dispatcher + job
    }


    private fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        JobScope(dispatcher)

    /**
     * Priority 6 is one above Thread.NORM_PRIORITY (5), which favors the color-control thread
     * slightly.
     */
    private fun newSingleThreadDispatcher(
        name: String,
        priority: Int
    ): CoroutineDispatcher =
        Executors.newSingleThreadExecutor(ThreadFactory {
            Thread(it, name).apply {
                setPriority(priority)
            }
        }).asCoroutineDispatcher()

}
