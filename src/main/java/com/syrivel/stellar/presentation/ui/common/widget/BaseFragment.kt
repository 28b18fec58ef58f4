/*
 * Base fragment that implements DialogView and gives subclasses shared dialogs, a loading overlay,
 * file import and sharing, and a common options menu. Progress requests go through showProgress.
 * With a message it shows the loading dialog at once; without one it posts the show on mainHandler
 * after 300 ms. Hiding removes every pending post, and progressVisible keeps a second dialog from
 * stacking. A file import stores its callback in pendingImportCallback, launches a picker and
 * resumes in onActivityResult, which opens the chosen content and hands the stream to the
 * callback. The companion viewStack records the simple class names of live instances between
 * onCreate and onDestroy for verbose logging, and onDestroyView dismisses the overlay, cancels
 * posts and clears the view cache.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import app.lighting.core.BuildConfig
import app.fixture.model.CompositeException
import app.fixture.model.DeviceException
import app.fixture.model.PatchException
import app.fixture.util.logVerbose
import app.language.UiString
import app.ui.dialog.DialogView
import fixture.dialog.DismissListener
import app.info.ui.AppInfoSectionFragment
import app.inject.profile.AppSettingsFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.syrivel.stellar.presentation.ui.debug.LogActivity
import java.io.File
import java.io.InputStream

open class BaseFragment : Fragment(), DialogView {

    /**
     * True from the moment a show is requested, even before a deferred dialog appears, until it is
     * hidden or the view is destroyed; while true, further show requests only update the existing
     * dialog.
     */
    private var progressVisible = false
    private var loadingDialog: Dialog? = null
    /**
     * The no-argument constructor binds it to the looper of the thread that constructed the
     * fragment; it carries both the deferred dialog show and the deferred cancel-button reveal.
     */
    private var mainHandler: Handler? = Handler()

    /**
     * Set by openFilePicker and consumed by onActivityResult; only one import can be pending, so a
     * second picker call replaces the earlier callback.
     */
    private var pendingImportCallback: ((InputStream) -> Unit)? = null

    private var viewCache = hashMapOf<Any, Any>()

    companion object {
        // Shared by every instance: each onCreate appends a simple class name and each onDestroy
        // removes the first equal entry, so two live instances of one class appear twice and
        // disappear one at a time.
        private val viewStack = mutableListOf<String>()

        private const val REQUEST_OPEN_FILE = 0x2052
        private const val REQUEST_EXPORT_FILE = 0x2051
    }

    /**
     * Called from onDestroyView, so an override that skips super leaves viewCache filled across
     * view recreation.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun onSettingsDismissed() {}

    /**
     * Accepts any openable content of any MIME type; the outcome arrives in onActivityResult under
     * REQUEST_OPEN_FILE.
     */
    protected fun openFilePicker(onSuccess: (InputStream) -> Unit) {
        pendingImportCallback = onSuccess

        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        photoPickerIntent.type = "*/*"
        startActivityForResult(photoPickerIntent, REQUEST_OPEN_FILE)
    }

    protected fun openSettings() {
        AppSettingsFragment.newInstance(object : DismissListener {
            override fun onDismiss() {
                onSettingsDismissed()
            }
        })
            .show(childFragmentManager, "AppSettings")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the import request is handled here; the share chooser's result and any other code
        // go to the superclass.
        when (requestCode) {
            REQUEST_OPEN_FILE -> {
                // a cancelled picker is not reported as an error
                var success = true
                if (resultCode == RESULT_OK) {
                    // From here on any failure leaves success false: no activity, no data or URI,
                    // a null stream, or an exception while opening or inside the callback,
                    // including a missing callback.
                    success = false
                    if (activity != null && data != null && data.data != null) {
                        try {
                            val stream = this.activity!!.contentResolver.openInputStream(data.data!!)
                            if (stream != null) {
                                pendingImportCallback!!.invoke(stream)
                                // Cleared only after the callback returns normally; after a
                                // failure the old callback stays set until the next
                                // openFilePicker.
                                pendingImportCallback = null
                                success = true
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                if (!success) showToast("The file could not be imported.")
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showAppInfo() {
        AppInfoSectionFragment().show(childFragmentManager, "AppInfo")
    }

    private fun configureCancelButton(
        cancelButton: Button,
        cancelText: String?,
        cancelListener: (() -> Unit)?
    ) {
        // Passes whether cancelText is non-null to setDisplayed; the click listener tolerates a
        // null cancelListener and then does nothing.
        cancelButton.setDisplayed(cancelText != null)
        cancelButton.text = cancelText
        cancelButton.setOnClickListener { cancelListener?.invoke() }
    }

    /**
     * Opens the log screen / console
     */
    private fun openLogScreen() {
        startActivity(Intent(context, LogActivity().javaClass))
    }

    /**
     * Opens a dialog with the details of the given error
     */
    private fun showErrorDialog(error: DeviceException) {
        // Shows the error's own message under the details title, and nothing when the fragment has
        // no context.
        context?.let { context ->
            val builder = MaterialDialog.Builder(context)
            builder.title(UiString.ERROR_MESSAGE_DETAILS.text)
            builder.content(error.message)
            builder.positiveText(UiString.OK.text)
            builder.show()
        }
    }

    private fun showLoadingDialog(
        message: String?,
        cancelText: String?,
        cancelListener: (() -> Unit)?,
        showCancelDelaySeconds: Int?
    ) {
        // Requires an attached context; each call builds a new transparent, untitled dialog and
        // overwrites loadingDialog, which is why showProgress checks progressVisible before
        // getting here.
        loadingDialog = Dialog(context!!, R.style.AppThemeDark)
        loadingDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog?.setContentView(R.layout.fragment_loading)
        loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog?.window?.setWindowAnimations(R.style.customDialogAnimation)
        loadingDialog?.show()
        updateLoadingDialog(message, cancelText, cancelListener, showCancelDelaySeconds)
    }

    private fun showLoadingDialogDelayed(
        offset: Long,
        message: String?,
        cancelText: String?,
        cancelListener: (() -> Unit)?,
        showCancelDelaySeconds: Int?
    ) {
        val handler = mainHandler
        val context = context
        // Both are checked when posting; with either missing the show is never scheduled, although
        // showProgress still sets progressVisible.
        if (handler != null && context != null) {
            handler.postDelayed(
                { showLoadingDialog(message, cancelText, cancelListener, showCancelDelaySeconds) },
                offset
            )
        }
    }

    private fun updateLoadingDialog(
        message: String?,
        cancelText: String?,
        cancelListener: (() -> Unit)?,
        showCancelButtonDelaySeconds: Int?
    ) {
        // All lookups are null-safe, so before the first dialog exists this call changes nothing.
        loadingDialog?.findViewById<TextView>(R.id.message)?.text = message
        loadingDialog?.findViewById<Button>(R.id.button_cancel)?.apply {
            // With a delay of, say, 5 seconds the button is first hidden with its text cleared,
            // then after 5 * 1000 = 5000 ms it is looked up again on the current loadingDialog and
            // given cancelText and cancelListener.
            if (showCancelButtonDelaySeconds != null) {
                configureCancelButton(this, null, null)
                mainHandler!!.postDelayed(
                    {
                        loadingDialog?.findViewById<Button>(R.id.button_cancel)?.let {
                            configureCancelButton(it, cancelText, cancelListener)
                        }
                    },
                    showCancelButtonDelaySeconds * 1000.toLong()
                )
            } else {
                configureCancelButton(this, cancelText, cancelListener)
            }
        }
    }

    private fun cancelPendingCallbacks() {
        // The null token removes every pending post, both a deferred show and a deferred
        // cancel-button reveal.
        mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Shows a dialog asking for a name.
     */
    override fun showConfirmDialog(
        message: String,
        title: String?,
        iconName: String?,
        positiveText: String?,
        onPositive: (String) -> Unit,
        negativeText: String?,
        onNegative: (() -> Unit)?,
        validationFunction: (String) -> Boolean,
        invalidMessage: String,
        initialInputText: String?,
        cancelable: Boolean
    ) {
        // Requires an attached context; a null initial text starts the input empty and a null
        // positive text falls back to the rename label.
        val context = context!!

        WidgetDialogs.showNameDialog(
            context,
            initialInputText ?: "",
            message,
            positiveText ?: UiString.RENAME.text,
            { name -> onPositive(name) },
            validationFunction,
            invalidMessage
        )
    }

    /**
     * Shows an error message in a dialog.
     *
     * @param message The message
     */
    override fun showToast(message: String) {
        // Shows a modal dialog with the error title rather than a Toast, after clearing any
        // loading overlay; nothing happens without a context.
        context?.let { context ->
            setBusy(false)
            val builder = MaterialDialog.Builder(context)
            builder.title(UiString.ERROR_MESSAGE_TITLE.text)
            builder.content(message)
            builder.positiveText(UiString.OK.text)
            builder.show()
        }
    }

    /**
     * Shows a message in a Toast.
     *
     * @param info The message
     */
    override fun showMessage(info: String) {
        context?.let {
            Toast.makeText(it, info, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens an e-mail app to write to the given address.
     */
    override fun showNotification(address: String, subject: String?, content: String?) {
        // SENDTO with a mailto URI targets apps that handle mailto; subject and body extras are
        // added only when given.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (content != null) intent.putExtra(Intent.EXTRA_TEXT, content)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached when no app can handle the intent; the error dialog names the feedback
            // address.
            showToast(
                UiString.SEND_FEEDBACK_EMAIL_ERROR
                    .formatArg(UiString.SEND_FEEDBACK_MAIL_ADDRESS.text)
            )
        }
    }

    /**
     * Shares the file at the given path with another app.
     */
    override fun showTitledMessage(filePath: String, mimeType: String) {
        val context = context!!
        // The authority is the package name plus .provider, so a FileProvider with that authority
        // and a path covering filePath must be declared, or getUriForFile throws.
        val fileURI = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            File(filePath)
        )
        val shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
        shareIntent.addStream(fileURI)
        shareIntent.setType(mimeType)

        val intent = shareIntent.createChooserIntent()
        // The result comes back under REQUEST_EXPORT_FILE, which onActivityResult passes straight
        // to the superclass.
        startActivityForResult(intent, REQUEST_EXPORT_FILE)
    }

    /**
     * Shows a dialog.
     */
    override fun showDialog(
        message: String,
        title: String?,
        iconName: String?,
        positiveText: String?,
        onPositive: (() -> Unit)?,
        negativeText: String?,
        onNegative: (() -> Unit)?,
        cancelable: Boolean
    ) {
        context?.let { context ->
            val builder = MaterialDialog.Builder(context)
            builder.content(message)
            if (title != null) builder.title(title)

            if (iconName != null) {
                // iconName must name a drawable resource in this package; the drawable is tinted
                // white before use.
                val iconId = context.resources.getIdentifier(
                    iconName,
                    "drawable", context.packageName
                )
                val drawable: Drawable = ContextCompat.getDrawable(context, iconId)!!
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white))
                builder.icon(drawable)
            }

            if (positiveText != null) builder.positiveText(positiveText)

            // Labels and callbacks are independent, so a labelled button without a callback has no
            // action attached.
            if (onPositive != null) {
                builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        onPositive()
                    }
                })
            }

            if (negativeText != null) builder.negativeText(negativeText)

            if (onNegative != null) {
                builder.onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        onNegative()
                    }
                })
            }

            builder.cancelable(cancelable)

            builder.show()
        }
    }

    /**
     * Shows an error / technical details dialog
     */
    override fun showError(error: DeviceException, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?) {
        context?.let { context ->
            var showDetails = false
            if (error is CompositeException) {
                // Counts failures one level deep: a nested CompositeException adds its size,
                // anything else adds 1; e.g. a composite of 2 plus a plain exception gives 2 + 1 =
                // 3 and enables details, two plain ones give 2 and do not.
                val count =
                    error.exceptions.fold(0) { acc, e -> acc + ((e as? CompositeException)?.exceptions?.size ?: 1) }
                showDetails = count > 2
            }

            // For a PatchException the details are appended inline only when there is no Details
            // button; other errors show their message plus a Reason line when the cause has a
            // message.
            val message = if (error is PatchException) {
                UiString.ERROR_MESSAGE_TRY_TO.text + if (showDetails) "" else "${UiString.ERROR_MESSAGE_DETAILS.text}:\n${error.message}"
            } else {
                "${error.message}" + "${if (error.reason?.message != null) "\nReason: ${error.reason?.message}" else ""}"
            }

            setBusy(false)

            val builder = MaterialDialog.Builder(context)
            builder.title(UiString.ERROR_MESSAGE_TITLE.text)
            builder.content(message)
            // With a retry action the dialog is not cancelable and offers Retry and Cancel; Cancel
            // appears even when onCancel is null, just without a callback.
            if (onRetry != null) {
                builder.cancelable(false)
                builder.positiveText(UiString.RETRY.text)
                builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        onRetry()
                    }
                })
                builder.negativeText(UiString.CANCEL.text)
                if (onCancel != null) {
                    builder.onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            onCancel()
                        }
                    })
                }
            } else {
                builder.positiveText(UiString.OK.text)
            }
            if (showDetails) {
                // The Details button opens showErrorDialog as a second dialog with the full
                // message.
                builder.neutralText(UiString.ERROR_MESSAGE_DETAILS.text)
                builder.onNeutral(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        showErrorDialog(error)
                    }
                })
            }
            builder.show()
        }
    }

    /**
     * Sets the progress indicator visible/invisible.
     * Without a message the loading dialog appears after a short delay.
     * Can optionally specify:
     * - showCancelDelaySeconds - the cancel button is only shown after the specified delay
     */
    override fun showProgress(
        progress: Boolean,
        message: String?,
        cancelText: String?,
        cancelListener: (() -> Unit)?,
        showCancelDelaySeconds: Int?
    ) {
        // An already visible or pending overlay is not recreated and nothing is shown without a
        // view; the hide and update steps below still run.
        if (view == null || progressVisible) {
        } else if (progress) {
            if (message != null) {
                showLoadingDialog(message, cancelText, cancelListener, showCancelDelaySeconds)
            } else {
                // Without a message the show waits 300 ms, so an operation that calls
                // setBusy(false) within that window cancels the post and no dialog flashes.
                showLoadingDialogDelayed(300, message, cancelText, cancelListener, showCancelDelaySeconds)
            }
            // Set even for a deferred show, so a hide during the wait still runs and removes the
            // post.
            progressVisible = true
        }
        // Hiding cancels pending posts before dismissing; loadingDialog keeps referring to the
        // dismissed dialog.
        if (progressVisible && !progress) {
            cancelPendingCallbacks()
            progressVisible = false
            loadingDialog?.dismiss()
        }
        // Always runs, so repeating showProgress(true, ...) while visible only refreshes the
        // current dialog's message and cancel button.
        updateLoadingDialog(message, cancelText, cancelListener, showCancelDelaySeconds)
    }

    override fun setBusy(busy: Boolean) {
        // No message and no cancel button, so a busy show is always deferred by 300 ms.
        showProgress(busy, null, null, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)

        val name = this::class.java.name
        // Only the part after the last dot is kept, e.g. a.b.HomeFragment becomes HomeFragment.
        viewStack.add(name.split(".").last())

        logVerbose("View stack: " + viewStack.joinToString(separator = "/"))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The null-safe findItem leaves menus without the debug item untouched; the item is
        // visible only when the build flag is set.
        menu.findItem(R.id.action_debug)?.isVisible = BuildConfig.DEBUG_SCREEN_ENABLED
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_send_feedback -> {
                // The body template is filled with fixed version values and the device's OS
                // release, manufacturer and model.
                showNotification(
                    UiString.SEND_FEEDBACK_MAIL_ADDRESS.text,
                    UiString.SEND_FEEDBACK_MAIL_SUBJECT.text,
                    UiString.SEND_FEEDBACK_EMAIL_CONTENT.formatArgs(
                        "2.3.11",
                        127.toString(),
                        Build.VERSION.RELEASE,
                        Build.MANUFACTURER,
                        Build.MODEL
                    )
                )
            }
            R.id.action_debug -> openLogScreen()
            R.id.action_faq -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://microsites.vendor.example/product/#downloads")
                )
            )
            R.id.action_app_info -> showAppInfo()
            R.id.action_settings -> openSettings()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        val name = this::class.java.name
        // Removes the first entry equal to this class's simple name, matching the add in onCreate.
        viewStack.remove(name.split(".").last())

        logVerbose("View stack: " + viewStack.joinToString(separator = "/"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view can show progress again; cancelling posts keeps a deferred
        // show or cancel-button reveal from running after the view is gone.
        progressVisible = false
        loadingDialog?.dismiss()
        cancelPendingCallbacks()

        clearViewCache()
    }
}
