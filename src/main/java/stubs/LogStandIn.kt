package app.fixture.util

import android.util.Log

/**
 * Stand-in until the foundation brings app.fixture.util's logging helpers into the build.
 */
fun logInfo(message: String) {
    Log.i("DradaNix", message)
}
