/*
 * Routes each navigation request to the provider registered for its target. Targets must be
 * registered before navigateTo or navigateBack is called for them.
 */
package app.section

/**
 * Forwards navigation requests to the registered [NavigationProvider]s.
 */
class Navigator {
    /**
     * Holds one provider per target, so registering a target again replaces its earlier provider.
     */
    private val providers = mutableMapOf<NavigationTarget, NavigationProvider>()

    fun register(targetProvider: NavigationProvider, target: NavigationTarget) {
        providers[target] = targetProvider
    }

    fun registerAll(targetProvider: NavigationProvider, vararg targets: NavigationTarget) {
        targets.forEach { target ->
            register(targetProvider, target)
        }
    }

    fun navigateTo(target: NavigationTarget) {
        val provider = providers[target]
        if (provider != null) {
            provider.navigateTo(target)
        } else {
            // Navigating with an unregistered target throws instead of silently doing nothing.
            throw Exception("Trying to navigate to $target but no provider was found.")
        }
    }

    fun navigateBack(target: NavigationTarget) {
        val provider = providers[target]
        if (provider != null) {
            provider.navigateBack(target)
        } else {
            throw Exception("Trying to navigate back from $target but no provider was found.")
        }
    }
}
