/*
 * Callbacks the startup presenter drives on the UI thread.
 */
package app.startup

interface AppStartView {

    fun showReleaseNote(title: String, content: String)
    fun navigateToMain()

}
