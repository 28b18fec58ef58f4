package app.colorcontrol

/**
 * Callbacks for the color control screen's lifecycle and messages.
 */
interface ColorControlListener {
    fun onStart()
    fun showMessage(message: String)

    fun onStop()
    fun onReset()
    fun onRefresh()
    fun onClose()
}
