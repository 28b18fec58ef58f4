package app.ui.dialog

import app.fixture.model.DeviceException

interface DialogView {
	/**
	 * Every parameter is required here; onPositive receives a String, while showDialog's
	 * onPositive takes none.
	 */
	fun showConfirmDialog(
		title: String,
		message: String,
		positiveText: String?,
		negativeText: String?,
		onPositive: (String) -> Unit,
		inputHint: String?,
		onNegative: (() -> Unit)?,
		inputValidator: ((String) -> Boolean)?,
		inputText: String?,
		tag: String?,
		cancelable: Boolean,
	)

	fun showToast(message: String)

	fun showNotification(
		title: String,
		message: String,
		channelName: String,
	)

	fun showProgress(
		show: Boolean,
		title: String? = null,
		message: String? = null,
		onDismiss: (() -> Unit)? = null,
		progress: Int? = null,
	)

	fun showMessage(message: String)

	fun showTitledMessage(title: String, message: String)

	fun showError(error: DeviceException, retry: (() -> Unit)? = null, dismiss: (() -> Unit)? = null)

	/**
	 * Dialogs from showDialog are not cancelable unless cancelable is passed as true.
	 */
	fun showDialog(
		title: String,
		message: String? = null,
		positiveText: String? = null,
		negativeText: String? = null,
		onPositive: (() -> Unit)? = null,
		neutralText: String? = null,
		onNegative: (() -> Unit)? = null,
		cancelable: Boolean = false,
	)

	fun setBusy(show: Boolean)
}
