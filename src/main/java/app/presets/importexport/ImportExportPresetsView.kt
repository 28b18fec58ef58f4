/*
 * Dialog view contract for import and export, adding an export-success callback.
 */
package app.presets.importexport

import app.ui.dialog.DialogView

interface ImportExportPresetsView : DialogView {

    fun showExportSuccess()

}
