/*
 * Shows the preset import/export screen inside a dialog titled from UiString. It hands itself to
 * the inner fragment so a finished export can close the dialog, and newInstance attaches the
 * dismiss listener.
 */
package app.inject.editor

import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import fixture.dialog.DismissListener

class ImportExportSheet : BaseDialogFragment() {
    override fun getTitle(): String = UiString.PRESETS_IMPORT_EXPORT.text

    override fun getCustomFragment(): Fragment = ImportExportFragment().also {
        it.setParentDialog(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(dismissListener: DismissListener): ImportExportSheet {
            return ImportExportSheet().also {
                it.listener = dismissListener
            }
        }
    }

}
