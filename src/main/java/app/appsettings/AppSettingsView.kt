/*
 * The presenter drives this contract, passing the sorted optional settings list to show.
 */
package app.appsettings

import app.scene.model.parameter.Parameter
import app.ui.dialog.DialogView

interface AppSettingsView : DialogView {

    fun showSettings(settings: List<Parameter>)
}
