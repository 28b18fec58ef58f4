package app.presets.detail

import app.ui.dialog.DialogView

/**
 * Screen contract for showing, editing, copying and deleting a single preset.
 */
interface PresetDetailView : DialogView {

    fun showDeleteConfirmation()

    fun showCopied()

    fun showNameEmpty()

    fun setSaveEnabled(enabled: Boolean)

    fun showLoading()

    fun close()

    fun showEmpty()

    fun showDetails()

    fun showDiscardChanges()

    fun showSaved()

    fun showColorPicker()

    fun showPresetList()

    fun navigateBack()

    fun showName(name: String)

    fun hideKeyboard()

    fun showColorCode(code: String)

    fun refresh()

    fun showDeleteDialog()

}
