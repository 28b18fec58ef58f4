/*
 * Declares a dialog view whose one added call reports that sync was lost.
 */
package app.presentation.group.colorcontrol

import app.ui.dialog.DialogView

interface SyncLostView : DialogView {

    fun showSyncLost()
}
