package app.core.base

/**
 * Build-wide switches of the app.
 */
object AppConfig {
    /**
     * Sets that are not demo sets open only with a bought subscription.
     */
    const val BILLING_ENABLED = true
}
