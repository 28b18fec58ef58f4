/*
 * Declares the callback that displays a master intensity value.
 */
package app.ui.intensity

interface MasterIntensityView {
    fun showMasterIntensity(intensity: Double)
}
