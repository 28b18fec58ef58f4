package app.purchase.expiry

import app.fixture.util.currentTimeMillis
import app.store.Clock
import java.util.concurrent.TimeUnit

/**
 * Tells how many days of the free trial are left. The trial starts with the last purchase and
 * lasts as long as the stored trial length.
 */
class PurchaseExpiry(private val purchaseRepository: Clock) {

    /**
     * Whole days left, so 0 on the trial's last day; null when nothing was purchased or the trial
     * is over.
     */
    fun getRemainingDays(): Int? {
        val purchaseTime = purchaseRepository.getEndTime() ?: return null
        val remainingMillis = purchaseTime + purchaseRepository.getElapsedTime() - currentTimeMillis()
        if (remainingMillis < 0) {
            return null
        }
        return TimeUnit.MILLISECONDS.toDays(remainingMillis).toInt()
    }
}
