/*
 * Contract for dialogs, toasts, notifications, progress and error display, extended by views such
 * as DeviceListView. Most optional arguments default to null, and both dialog methods default
 * cancelable to false.
 */
package app.ui.dialog

import app.fixture.model.DeviceException

interface DialogView {
	/**
	 * Asks for a name; onPositive receives the entered text, while showDialog's onPositive takes
	 * none.
	 */
	fun showConfirmDialog(
		message: String,
		title: String? = null,
		iconName: String? = null,
		positiveText: String? = null,
		onPositive: (String) -> Unit,
		negativeText: String? = null,
		onNegative: (() -> Unit)? = null,
		validationFunction: (String) -> Boolean,
		invalidMessage: String,
		initialInputText: String? = null,
		cancelable: Boolean = false,
	)

	fun showToast(message: String)

	fun showNotification(
		address: String,
		subject: String? = null,
		content: String? = null,
	)

	/**
	 * A single method both shows and hides progress, chosen by the progress flag.
	 */
	fun showProgress(
		progress: Boolean,
		message: String? = null,
		cancelText: String? = null,
		cancelListener: (() -> Unit)? = null,
		showCancelDelaySeconds: Int? = null,
	)

	fun showMessage(message: String)

	fun showTitledMessage(filePath: String, mimeType: String)

	/**
	 * Both callbacks are optional, so an error can be shown without a cancel or retry action.
	 */
	fun showError(error: DeviceException, onCancel: (() -> Unit)? = null, onRetry: (() -> Unit)? = null)

	fun showDialog(
		message: String,
		title: String? = null,
		iconName: String? = null,
		positiveText: String? = null,
		onPositive: (() -> Unit)? = null,
		negativeText: String? = null,
		onNegative: (() -> Unit)? = null,
		cancelable: Boolean = false,
	)

	fun setBusy(show: Boolean)
}
