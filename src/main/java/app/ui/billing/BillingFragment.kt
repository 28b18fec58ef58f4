/*
 * Shows monthly and yearly subscription cards and starts purchases through a BillingManager taken
 * from the host context. onViewCreated reads the host as a BillingConfig, draws the current state
 * and wires up the clicks. connectBilling marks the screen busy, loads billing and redraws on
 * success. The cards and the not-connected alert are never shown together; isSetupComplete picks
 * which one appears. Until setup completes, the alert works as a retry button.
 */
package app.ui.billing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.billing.BillingManager
import com.syrivel.stellar.presentation.ui.common.billing.BillingConfig
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment

class BillingFragment : BaseFragment() {

    companion object {
        fun newInstance(): BillingFragment = BillingFragment()
    }

    private fun purchaseSubscription(productId: String) {
        // With no manager, the ?. call skips the purchase entirely. The lambda passed here shows
        // an error dialog whose retry reconnects billing; it does not restart the purchase.
        subscriptionStore?.launchPurchaseFlow(productId, {
            showDialog(
                    title = UiString.ERROR_MESSAGE_TITLE.text,
                    message = UiString.SUBSCRIPTION_NEEDS_INTERNET_CONNECTION.text,
                    positiveText = UiString.RETRY.text,
                    onPositive = { connectBilling() }
            )
        })
    }

    /**
     * Both stay null unless the host context implements BillingConfig, and they are set only in
     * onViewCreated.
     */
    private var subscriptionStore: BillingManager? = null
    private var priceProvider: BillingConfig? = null

    private fun refreshPrices() {
        // Requires the host context to be a BillingConfig with a manager. Otherwise these
        // non-null assertions throw.
        requireView().findViewById<TextView>(R.id.billing_subscription_yearly_price).text = priceProvider!!.publicKey

        requireView().findViewById<TextView>(R.id.billing_subscription_monthly_price).text = priceProvider!!.productId

        // Both cards share one visibility, the opposite of the alert's: the cards show when setup
        // is complete, the alert otherwise.
        requireView().findViewById<CardView>(R.id.billing_container_subscription_monthly).setDisplayed(subscriptionStore!!.isSetupComplete)
        requireView().findViewById<CardView>(R.id.billing_container_subscription_yearly).setDisplayed(subscriptionStore!!.isSetupComplete)

        requireView().findViewById<TextView>(R.id.service_not_connected_alert).setDisplayed(!subscriptionStore!!.isSetupComplete)
    }


    private fun connectBilling() {
        // Busy is cleared on both the success and the failure callback, but only success redraws
        // the screen. After a failure the alert stays visible for another try.
        setBusy(true)
        subscriptionStore!!.connectAndLoad(
                {
                    setBusy(false)
                    refreshPrices()
                },
                {
                    setBusy(false)
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_billing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        context?.let {
            if (it is BillingConfig) {
                priceProvider = it
                subscriptionStore = it.manager

            }
        }

        // Runs before any connection attempt, so the first screen shows whatever setup state the
        // manager already has.
        refreshPrices()


        requireView().findViewById<TextView>(R.id.service_not_connected_alert).setOnClickListener {
            connectBilling()
        }

        requireView().findViewById<CardView>(R.id.billing_container_subscription_monthly).apply {

            setOnClickListener {
                purchaseSubscription("subscription_monthly_0.8.2")
            }
        }

        requireView().findViewById<CardView>(R.id.billing_container_subscription_yearly).apply {
            setOnClickListener {
                purchaseSubscription("subscription_yearly_0.8.2")
            }
        }

        requireView().findViewById<Button>(R.id.billing_button_more_info).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/product")))
        }

    }

}
