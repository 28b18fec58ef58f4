/*
 * Declares callbacks for detaching, creating a named preset and four click events.
 */
package app.colorcontrol

interface ColorControlListener {
    fun detachView()
    fun createPreset(presetName: String)

    fun onPresetsClicked()
    fun onColorModeClicked()
    fun onCreatePresetClicked()
    fun onSidebarClicked()
}
