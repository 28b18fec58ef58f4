/*
 * Declares what a billing user must supply: a BillingManager, a public key and a product id.
 */
package com.syrivel.stellar.presentation.ui.common.billing

interface BillingConfig {
    val manager: BillingManager
    val publicKey: String
    val productId: String
}
