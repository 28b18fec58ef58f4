/*
 * Declares what a fixture selection dialog must show: progress, search and empty states, the
 * fixtures on offer, the chosen items and selection errors. It also inherits the start address and
 * dialog behaviour.
 */
package app.cyretia.presenter

import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.presenter.startaddress.StartAddressView
import app.ui.dialog.DialogView

interface FixtureSelectionView : StartAddressView, DialogView {

    fun setProgressVisible(visible: Boolean)
    fun setSearchEnabled(enabled: Boolean)
    fun setEmptyVisible(visible: Boolean)
    fun showSelectable(fixtures: List<Fixture>)
    fun clearSelection()
    fun showSelectionError()
    fun showChosen(items: List<FixtureItem>)
    fun close()
}
