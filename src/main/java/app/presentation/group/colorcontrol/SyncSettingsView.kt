package app.presentation.group.colorcontrol

import app.ui.dialog.DialogView
import app.ui.model.UiFixture
import app.ui.model.UiStatus

interface SyncSettingsView : DialogView {
    fun showSyncFixtures(items: List<UiFixture>)
    fun setSyncEnabled(enabled: Boolean)
    fun setSyncLoading(loading: Boolean)
    /**
     * Accepts null, so callers may pass no status message.
     */
    fun showStatusMessage(message: UiStatus?)
}
