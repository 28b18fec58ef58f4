package app.section

/**
 * Provides navigation methods to one or multiple [NavigationTarget]s.
 */
interface NavigationProvider {
    /**
     * Called when navigating to [target].
     */
    fun navigateTo(target: NavigationTarget)

    /**
     * Called when navigating back from [target].
     */
    fun navigateBack(target: NavigationTarget)
}
