/*
 * Contract for screens that may handle a back press themselves.
 */
package com.syrivel.stellar.presentation.ui.common

interface BackPressHandler {
    fun consumeBackPress(): Boolean
}
