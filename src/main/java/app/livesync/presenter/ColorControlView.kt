/*
 * Declares the dialog view contract for showing loading state, a title, a color control icon,
 * fixture category and brand, and a selectable color mode.
 */
package app.livesync.presenter

import app.ui.dialog.DialogView

interface ColorControlView : DialogView {
    fun showLoading()
    fun hideLoading()
    fun showTitle(title: String)
    fun showColorControl(colorControl: String, iconData: String, iconName: String)
    fun showFixtureDetails(category: String, brand: String)
    fun showCategory(category: String)
    fun showBrand(brand: String?)
    fun showColorMode(isSelected: Boolean, colorMode: String?, iconName: String?)
    fun close()
}
