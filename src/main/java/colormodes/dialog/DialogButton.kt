/*
 * Button model for dialogs: setting text or enabled stores the value and then calls dismissAction,
 * while constructor values don't trigger it.
 */
package colormodes.dialog

class DialogButton(text: String, enabled: Boolean, val action: (() -> Unit)?, var dismissAction: (() -> Unit)? = null) {
    var text: String = text
        set(value) {
            field = value
            dismissAction?.invoke()
        }

    var enabled: Boolean = enabled
        set(value) {
            field = value
            dismissAction?.invoke()
        }
}
