/*
 * Shared, stateless listener that BillingManager passes to acknowledgePurchase. It only logs the
 * response code of each acknowledgment and takes no further action.
 */
package com.syrivel.stellar.presentation.ui.common.billing

import app.fixture.util.logInfo
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

object AcknowledgeResultListener : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        logInfo("Acknowledge purchase result: ${billingResult.responseCode}")
    }
}
