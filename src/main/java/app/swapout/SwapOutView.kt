/*
 * Display operations the swap-out presenter calls to show candidates, warnings, confirm state and
 * closing.
 */
package app.swapout

import app.ui.dialog.DialogView
import app.ui.model.UiFixture

interface SwapOutView : DialogView {
    fun showFixtures(fixtures: List<UiFixture>)

    fun showWarning(message: String)

    fun setConfirmEnabled(enabled: Boolean)

    fun showNoFixtureMessage(message: String?)

    fun dismiss()
}
