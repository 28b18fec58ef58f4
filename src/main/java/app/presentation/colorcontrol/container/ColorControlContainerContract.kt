/*
 * Single teardown call through which the color control container presenter is released.
 */
package app.presentation.colorcontrol.container

interface ColorControlContainerContract {
    fun detach()
}
