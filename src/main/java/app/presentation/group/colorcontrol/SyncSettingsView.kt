package app.presentation.group.colorcontrol

import app.ui.dialog.DialogView
import app.ui.model.UiFixture
import app.ui.model.FixtureSortMode

interface SyncSettingsView : DialogView {
    fun showSyncFixtures(items: List<UiFixture>)
    fun showSelectAllText(show: Boolean)
    fun setAddEnabled(enabled: Boolean)
    /**
     * Offers the sort options with the current one checked.
     */
    fun showStatusMessage(sortingOption: FixtureSortMode)
}
