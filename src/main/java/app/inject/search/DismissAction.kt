/*
 * Adapts a plain Kotlin lambda to the DismissListener interface, calling it on each dismiss.
 */
package app.inject.search

import fixture.dialog.DismissListener

class DismissAction(private val f: () -> Unit): DismissListener {
    override fun onDismiss() {
        f()
    }
}
