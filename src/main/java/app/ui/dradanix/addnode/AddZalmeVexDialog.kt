/*
 * Hosts the manual node entry fragment inside a base dialog that cannot be cancelled by back press
 * or outside touch. It supplies the dialog's title, a Cancel button that only dismisses, and the
 * fragment's own Add button as the positive button.
 */
package app.ui.dradanix.addnode

import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton
import fixture.dialog.DismissListener

class AddZalmeVexDialog : BaseDialogFragment() {

    private val addNodeView = AddZalmeVexView()

    override fun getCustomFragment(): Fragment = addNodeView

    override fun getTitle(): String = UiString.ADD_ART_NET_NODE_MANUALLY_DIALOG_TITLE.text

    override fun createNegativeButton(): DialogButton {
        return DialogButton(text = UiString.CANCEL.text, enabled = true, action = { dismiss() })
    }

    override fun createPositiveButton(): DialogButton {
        // Returns the view's own button instance, so when the view's setScanning changes its
        // enabled flag, that change applies to the dialog's positive button.
        return addNodeView.addButton
    }

    companion object {
        fun newInstance(dismissListener: DismissListener): AddZalmeVexDialog {
            val dialog = AddZalmeVexDialog()
            dialog.isCancelable = false
            dialog.listener = dismissListener
            return dialog
        }
    }
}
