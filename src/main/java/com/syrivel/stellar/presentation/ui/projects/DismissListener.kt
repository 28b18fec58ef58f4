package com.syrivel.stellar.presentation.ui.projects

import app.lib.alert.AlertDialog
import app.lib.alert.DialogAction

/**
 * Holds no state, so this one shared instance serves every dialog; it only closes it.
 */
internal object DismissListener : AlertDialog.ConfirmDialogListener {
    override fun dismissDialog(dialog: AlertDialog, action: DialogAction) {
        dialog.dismiss()
    }
}
