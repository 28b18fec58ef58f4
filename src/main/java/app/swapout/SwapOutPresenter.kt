/*
 * Operations a swap-out dialog forwards from user actions to its presenter.
 */
package app.swapout

import app.ui.model.UiFixture

interface SwapOutPresenter {
    fun detach()

    fun onFixtureSelected(uiFixture: UiFixture)

    fun confirmSelection()

    fun onBlinkFixtureChange(uiFixture: UiFixture)
}
