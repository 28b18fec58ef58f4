/*
 * Wraps a Play Billing client for one activity. Construction starts a connection, and a successful
 * setup notifies the listener, loads owned purchases and loads details for two subscription SKUs.
 * executeWhenReady runs work at once while setupComplete is set, and otherwise connects first and
 * runs the work only after a successful setup. Purchases from queries and from the purchase flow
 * both pass through onPurchasesUpdated, which keeps verified PURCHASED items, acknowledges any
 * that are not yet acknowledged, and reports the collected list. A SKU must already be in
 * skuDetailsMap before launchPurchaseFlow can buy it.
 */
package com.syrivel.stellar.presentation.ui.common.billing

import android.app.Activity
import android.util.Base64
import app.concurrency.launchUi
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.io.IOException

class BillingManager(mActivity: Activity, mBillingUpdatesListener: BillingUpdatesListener) : PurchasesUpdatedListener {
    companion object {
        // DER-encoded RSA public key used to verify purchase signatures
        private val publicKeyBytes = byteArrayOf(/* PUBLIC_KEY_BYTES */)

        private val encodedPublicKey: String =
            Base64.encodeToString(publicKeyBytes, Base64.DEFAULT)
    }

    /**
     * Accumulates kept purchases across onPurchasesUpdated calls and is cleared only by
     * processPurchaseResult, so flow results append to the last query's list.
     */
    private val purchases: MutableList<Purchase> = ArrayList();
    private val skuDetailsMap: MutableMap<String, SkuDetails> = HashMap();
    private val activity: Activity = mActivity;
    private val listener: BillingUpdatesListener = mBillingUpdatesListener;
    /**
     * Stays -1 until the first setup attempt finishes, then holds the response code of the latest
     * attempt.
     */
    var responseCode = -1
        private set

    private var billingClient: BillingClient? =
        BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()

    private var setupComplete = false

    /**
     * Runs after the property initializers above, so billingClient already exists when
     * connectAndLoad dereferences it.
     */
    init {
        connectAndLoad()
    }

    /**
     * Calls onError at once if the SKU details have not loaded. Otherwise onError fires only when
     * a needed reconnection fails.
     */
    fun launchPurchaseFlow(skuId: String, onError: () -> Unit) {
        if (!skuDetailsMap.containsKey(skuId)) {
            onError()
            return
        }

        executeWhenReady({
            val purchaseParams: BillingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMap[skuId]!!)
                .build()

            this@BillingManager.billingClient!!.launchBillingFlow(activity, purchaseParams)
        }, onError)
    }

    private fun executeWhenReady(runnable: Runnable, onError: (() -> Unit)?) {
        if (isSetupComplete) runnable.run()
        else startConnection(runnable, onError)
    }

    /**
     * Drops purchases silently when the signature fails or the state is not PURCHASED, for example
     * a pending one. Already-acknowledged purchases are still added to the list.
     */
    private fun handlePurchase(purchase: Purchase) {
        val signedData: String = purchase.originalJson
        val signature: String = purchase.signature

        if (verifyPurchaseSignature(signedData, signature)) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams: AcknowledgePurchaseParams.Builder =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)

                    // The purchase is added to the list before this acknowledgment completes, and
                    // the acknowledgment's result is only logged.
                    launchUi {
                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams.build(),
                            AcknowledgeResultListener
                        )
                    }
                }
                purchases.add(purchase)
            }
        }
    }

    /**
     * Queries SUBS-type details only. It passes no onError, so a failed connection just skips the
     * query.
     */
    private fun querySkuDetails(skusList: List<String>, listener: SkuDetailsResponseListener) {
        executeWhenReady({
            val getProductDetailsQuery: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skusList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            this@BillingManager.billingClient!!.querySkuDetailsAsync(getProductDetailsQuery, listener)
        }, null)
    }

    private fun startConnection(runnable: Runnable?, onError: (() -> Unit)?) {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeWhenReady reconnect instead of running
                // on a lost connection.
                setSetupComplete(false)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    setSetupComplete(true)
                    runnable?.run()
                } else onError?.invoke()

                // Set after the runnable or onError has run, so those callbacks still see the
                // previous code.
                this@BillingManager.responseCode = billingResult.responseCode
            }
        })
    }

    private fun verifyPurchaseSignature(signedData: String, signature: String): Boolean {
        if (encodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY")
        }

        return try {
            // An IOException from Security.verify counts as an unverified purchase.
            return Security.verify(encodedPublicKey, signedData, signature)
        } catch (exception: IOException) {
            false
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Non-OK results, such as a cancelled flow, produce no listener call. On OK, the whole
        // accumulated list is reported, not only the new purchases.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase: Purchase in purchases!!) {
                handlePurchase(purchase);
            }
            listener.onPurchasesLoaded(this.purchases)
        }
    }

    fun destroy() {
        // The connection is ended and the client dropped only if the client reports ready;
        // otherwise the client is kept.
        if (billingClient?.isReady == true) {
            billingClient!!.endConnection();
            billingClient = null
        }
    }

    private fun processPurchaseResult(purchasesResult: Purchase.PurchasesResult) {
        if (billingClient != null && purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Clearing first makes a query result replace the list rather than append to it. The
            // whole step is skipped once destroy has nulled the client.
            purchases.clear()

            onPurchasesUpdated(purchasesResult.billingResult, purchasesResult.purchasesList)
        }
    }

    val isSetupComplete: Boolean
        get() {
            return setupComplete;
        }

    interface BillingUpdatesListener {
        fun onConnected()

        fun onPurchasesLoaded(purchases: List<Purchase>)
        fun onSkuDetailsLoaded(skuDetails: List<SkuDetails>)
    }

    /**
     * Merges subscription purchases into the in-app result list and processes them as one. For
     * example, 1 in-app and 2 subscription purchases become a list of 3. If the in-app list is
     * null, the subscription purchases are dropped.
     */
    fun queryPurchases2() {
        executeWhenReady({
            val purchasesResultIAP: Purchase.PurchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
            val purchasesResultSubs: Purchase.PurchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.SUBS)

            // If there are subscriptions supported, we add subscription rows as well
            if (purchasesResultSubs.responseCode == BillingClient.BillingResponseCode.OK) {
                val iapList: MutableList<Purchase>? = purchasesResultIAP.purchasesList
                if (iapList != null) iapList.addAll(purchasesResultSubs.purchasesList!!)
            }

            this@BillingManager.processPurchaseResult(purchasesResultIAP)
        }, null)
    }

    fun setSetupComplete(setupComplete: Boolean) {
        this.setupComplete = setupComplete
    }

    fun connectAndLoad(onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        // The runnable runs after setupComplete is already true, so the two queries inside it run
        // immediately without reconnecting.
        startConnection(Runnable {
            this@BillingManager.listener.onConnected()

            queryPurchases2()
            querySkuDetails(
                listOf(
                    "subscription_monthly_0.8.2",
                    "subscription_yearly_0.8.2"
                ),
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Entries are keyed by SKU id: a repeated id overwrites the earlier
                            // entry, and entries from earlier loads are kept.
                            skuDetailsList!!.forEach { sku ->
                                skuDetailsMap[sku.sku] = sku;
                            }
                            this@BillingManager.listener.onSkuDetailsLoaded(skuDetailsList)

                            // onSuccess means both the connection and the SKU details load
                            // succeeded. onError covers a failure of either step.
                            onSuccess?.invoke()
                        } else {
                            onError?.invoke()
                        }
                    }
                })
        }, CallbackWrapper(onError))
    }
}
