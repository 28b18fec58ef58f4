/*
 * Stateless MaterialDialog button callback that only dismisses the dialog; the delete confirmation
 * uses it for Cancel.
 */
package com.syrivel.stellar.presentation.ui.projects

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }
}
