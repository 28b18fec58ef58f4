/*
 * Drives the main screen: it decides whether a chosen scene opens directly or waits behind a
 * billing dialog, and it mirrors the "prevent_device_sleep" setting onto the view's keep-screen-on
 * state. The inner listener receives billing callbacks and updates the subscription flags and
 * prices that navigateToScene and the price getters read. It also records a purchase time and a
 * free-trial duration in purchaseRepository on a background task. Setting lookups and scene loads
 * run in launchBackground, and view calls are posted through launchUi; detach must be called to
 * unregister from the settings store and drop the view.
 */
package com.syrivel.stellar.presentation.ui.home

import android.os.Build
import app.core.base.AppConfig
import app.di.LightControllerProvider
import app.fixture.model.Platform
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.Parameter
import app.store.Clock
import app.store.ItemListener
import app.store.ItemStore
import app.usecase.demo.DemoProjectSeeder
import app.domain.migration.PerformMigrationsUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.RandomizeRdmUidUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.startup.AppStartPresenter
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.syrivel.stellar.presentation.ui.common.billing.BillingManager
import java.time.Period

class MainPresenter(private var view: MainView?,
                    shortcutSceneId: Int,
                    platform: Platform,
                    private val getAppSettingUseCase: GetAppSettingUseCase,
                    updateAppSettingUseCase: UpdateAppSettingUseCase,
                    initializeRDMUIDUseCase: RandomizeRdmUidUseCase,
                    createDemoProjectAndSceneUseCase: DemoProjectSeeder,
                    setCurrentSceneUseCase: SelectSceneUseCase,
                    performMigrationsUseCase: PerformMigrationsUseCase,
                    private val getSceneUseCase: GetSceneUseCase,
                    private val lightControllerProvider: LightControllerProvider,
                    private val appSettingsRepository: ItemStore,
                    private val purchaseRepository: Clock)
    : AppStartPresenter(view, shortcutSceneId, platform, performMigrationsUseCase, setCurrentSceneUseCase, getAppSettingUseCase, updateAppSettingUseCase, initializeRDMUIDUseCase, createDemoProjectAndSceneUseCase), ItemListener {

    /**
     * These flags are rebuilt from scratch on every onPurchasesLoaded call, so a subscription
     * missing from the latest list clears its flag.
     */
    private var monthlySubscribed = false
    private var yearlySubscribed = false
    private var monthlyPrice: String = "N/A $"
    private var yearlyPrice: String = "N/A $"
    /**
     * Holds the scene id blocked by the billing dialog until a monthly or yearly purchase arrives
     * and deliverPendingScene consumes it.
     */
    private var pendingSceneId: String? = null

    /**
     * Reads the setting once to set the initial screen state, then registers for changes so that
     * onItemChanged keeps it current.
     */
    init {
        launchBackground {
            val preventSleep = getAppSettingUseCase.getAppSetting("prevent_device_sleep") as BooleanParameter
            appSettingsRepository.addListener(this@MainPresenter)

            launchUi {
                view?.setKeepScreenOn(preventSleep.value)
            }
        }
    }

    private fun deliverPendingScene() {
        pendingSceneId?.let {
            view?.showMessage(it)
            pendingSceneId = null
        }
    }

    fun getMonthlyPrice(): String {
        return monthlyPrice
    }

    /**
     * Hand this to the BillingManager so billing results update this presenter's flags and prices.
     */
    private var updateListener: BillingManager.BillingUpdatesListener = UpdateListener()

    fun getUpdateListener(): BillingManager.BillingUpdatesListener {
        return updateListener
    }

    fun getYearlyPrice(): String {
        return yearlyPrice
    }

    fun navigateToScene(sceneId: String) {
        launchBackground {
            // The scene must exist, because a null result throws at the !! before anything is
            // shown.
            val scene = getSceneUseCase.getScene(sceneId)!!

            launchUi {
                // Non-demo scenes need an active subscription when billing is enabled
                if (AppConfig.BILLING_ENABLED && !monthlySubscribed && !yearlySubscribed && !scene.isDemo) {
                    // The id is kept so that a later successful purchase can report it through
                    // deliverPendingScene.
                    pendingSceneId = sceneId
                    view?.showBillingDialog()
                } else {
                    lightControllerProvider.setUseFakeLightController(scene.isDemo)
                    view?.showScene(scene)
                }
            }
        }
    }

    /**
     * Only the sleep setting is handled, and other item changes are ignored.
     */
    override fun onItemChanged(appSetting: Parameter) {
        if (appSetting.id == "prevent_device_sleep") {
            launchUi {
                // The cast assumes this id always holds a BooleanParameter.
                view?.setKeepScreenOn((appSetting as BooleanParameter).value)
            }
        }
    }

    /**
     * After this call every view?. call becomes a no-op, including those from background work that
     * is still running.
     */
    fun detach() {
        appSettingsRepository.removeListener(this)
        view = null
    }

    inner class UpdateListener : BillingManager.BillingUpdatesListener {

        override fun onPurchasesLoaded(purchases: List<Purchase>) {
            // A purchase of either kind also delivers any pending scene, so a second matching
            // purchase finds it already cleared.
            monthlySubscribed = false
            yearlySubscribed = false

            for (purchase in purchases) {
                when (purchase.sku) {
                    "subscription_monthly_0.8.2" -> {
                        monthlySubscribed = true
                        view?.setVisible(monthlySubscribed)
                        deliverPendingScene()
                    }
                    "subscription_yearly_0.8.2" -> {
                        yearlySubscribed = true
                        view?.setActive(yearlySubscribed)
                        deliverPendingScene()
                    }
                }
            }

            // The purchaseTime of the last purchase in the list is stored, and nothing is written
            // when the list is empty.
            val endTime = purchases.map { it.purchaseTime }.lastOrNull()
            endTime?.let {
                launchBackground {
                    purchaseRepository.setEndTime(it)
                }
            }
        }

        override fun onConnected() {
        }

        override fun onSkuDetailsLoaded(skuDetailsList: List<SkuDetails>) {
            for (skuDetails in skuDetailsList) {
                if (skuDetails.sku == "subscription_monthly_0.8.2") {
                    monthlyPrice = skuDetails.price
                }

                if (skuDetails.sku == "subscription_yearly_0.8.2") {
                    yearlyPrice = skuDetails.price
                }
            }

            // Only the first SKU's trial period is used, and a null entry or an empty list skips
            // the write.
            val periodStr = skuDetailsList.map { it.freeTrialPeriod }.firstOrNull()

            periodStr?.let {
                launchBackground {
                    val startTime = parseFreeTrialPeriod(it)
                    purchaseRepository.setStartTime(startTime)
                }
            }
        }

        /**
         * Converts an ISO-8601 style trial period into milliseconds.
         */
        private fun parseFreeTrialPeriod(period: String): Long {
            val days: Long =
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val p = Period.parse(period)
                    p.days.toLong()
                } else {
                    // This value is kept when the regex finds no match or parsing throws.
                    var result = 10L

                    try {
                        // This pattern needs both a week part and a day part, so "P7D" does not
                        // match and falls back to 10 days.
                        val r = "P([0-9]*)W([0-9]*)D".toRegex()
                        val m = r.find(period)

                        if (m != null) {
                            if (m.groupValues.size == 3) {
                                // For example, "P1W3D" gives 1 × 7 + 3 = 10 days. An empty group
                                // such as "PWD" makes toInt throw, and the catch keeps the
                                // fallback.
                                result = ((m.groupValues[1].toInt() * 7) + m.groupValues[2].toInt()).toLong()
                            }
                        }
                    } catch (e: Exception) {
                        // no need to crash
                    }

                    result
                }

            // 10 days becomes 10 × 86,400,000 = 864,000,000 ms.
            return days * 24 * 60 * 60 * 1000
        }
    }
}
