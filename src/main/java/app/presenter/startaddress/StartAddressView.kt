/*
 * Setters the start-address dialog provides; the two error setters take null to clear a message.
 */
package app.presenter.startaddress

import app.ui.dialog.DialogView

interface StartAddressView : DialogView {
    fun setStartAddressField(text: String)

    fun setDmxRangeText(text: String)

    fun setRangeError(text: String?)

    fun setStartAddressError(text: String?)

    fun setErrorVisible(visible: Boolean)
}
