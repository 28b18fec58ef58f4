/*
 * Gives one launcher per scope in CoroutineScopes; most wrap the block in a try/catch that logs
 * exceptions through logThrowable.
 */
package app.concurrency

import app.fixture.util.logThrowable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun launchUi(function: () -> Unit) {
    CoroutineScopes.uiScope.launch {
        runSafely(function) // Immediate
    }
}

fun launchBackground(function: suspend () -> Unit) = CoroutineScopes.backgroundScope.launch {
    // Suspends for about a millisecond before the block runs.
    delay(1L)
    safeInvokeWithCrashReporting(function)
}

fun launchColorControl(function: () -> Unit) = CoroutineScopes.colorControlScope.launch {
    // No try/catch here, so an exception reaches the scope, where the SupervisorJob keeps it from
    // cancelling sibling coroutines.
    function()// Immediate, serialized
}

fun launchLiveSync(function: suspend () -> Unit) = CoroutineScopes.liveSyncScope.launch {
    safeInvokeWithCrashReporting(function)
}

fun launchFetchColorInformation(function: suspend () -> Unit) =
    CoroutineScopes.fetchColorInformationScope.launch {
        safeInvokeWithCrashReporting(function)
    }

private fun runSafely(function: () -> Unit) {
    try {
        function()
    } catch (e: Exception) {
        logThrowable(e)
    }
}

private suspend fun safeInvokeWithCrashReporting(function: suspend () -> Unit) {
    try {
        function()
    } catch (e: Exception) {
        logThrowable(e)
    }
}
