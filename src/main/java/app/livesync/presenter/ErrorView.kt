/*
 * Declares a dismiss listener that can also display an error message.
 */
package app.livesync.presenter

import fixture.dialog.DismissListener

interface ErrorView : DismissListener {
    fun showError(message: String)
}
