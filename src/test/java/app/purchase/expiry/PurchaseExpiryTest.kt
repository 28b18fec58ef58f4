/*
 * Checks how PurchaseExpiry turns a faked Clock's end time, taken as the purchase moment, and
 * elapsed time, taken as the trial length, into whole days left, or null once the trial is over or
 * nothing was bought.
 */
package app.purchase.expiry

import app.store.Clock
import app.store.fake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PurchaseExpiryTest {
    private val day = 86_400_000L

    private fun daysLeft(purchaseTime: Long?, trialLength: Long) =
        PurchaseExpiry(fake<Clock>("getEndTime" to { _ -> purchaseTime }, "getElapsedTime" to { _ -> trialLength }).it)
            .getRemainingDays()

    @Test
    fun countsWholeDaysLeftOfTheTrialThatStartedWithThePurchase() {
        // Bought 2 days and 1 hour ago with a 7-day trial leaves 4 days 23 hours, which counts as
        // 4.
        assertEquals(4, daysLeft(System.currentTimeMillis() - 2 * day - 3_600_000, 7 * day))
    }

    @Test
    fun givesNullWhenTheTrialIsOverOrNothingWasPurchased() {
        assertNull(daysLeft(System.currentTimeMillis() - 8 * day, 7 * day))
        assertNull(daysLeft(null, 7 * day))
    }
}
