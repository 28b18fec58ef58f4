/*
 * Contract for a dialog that shows a title and message.
 */
package com.syrivel.stellar.presentation.ui.common

interface MessageDialogView {

    fun showMessage(text: String)

    fun showTitle(text: String)

    fun dismiss()
}
