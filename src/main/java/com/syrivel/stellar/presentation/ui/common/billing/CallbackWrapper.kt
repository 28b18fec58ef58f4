/*
 * Turns a nullable callback into a function value that does nothing when the callback is null.
 */
package com.syrivel.stellar.presentation.ui.common.billing

class CallbackWrapper(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
