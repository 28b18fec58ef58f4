/*
 * Builds a dialog from one shared layout, with subclasses supplying the title, subtitle, up to two
 * buttons, and a body made of either one or two tabs or a single custom fragment. onViewCreated
 * fills the views once and puts the body fragment into the content container through the child
 * fragment manager, and tab clicks swap it. onStart sizes the window against the screen. A
 * DialogButton re-runs bindButton through its dismissAction whenever its text or enabled flag
 * changes, so the view follows the model. Dismissal is forwarded to the optional listener.
 */
package colormodes.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.language.UiString
import app.res.ResourceIds
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import fixture.dialog.DismissListener
import kotlin.math.min

/**
 * Subclasses override the members below. Either tabs or getCustomFragment must be provided,
 * otherwise onViewCreated throws on getCustomFragment()!!.
 */
abstract class BaseDialogFragment : DialogFragment(), DismissListener {

    /**
     * Notified after the dialog has been dismissed, from onDismiss(DialogInterface).
     */
    var listener: DismissListener? = null

    /**
     * The default is an enabled OK button that dismisses the dialog; return null to hide the
     * positive button.
     */
    open fun createPositiveButton(): DialogButton? = DialogButton(UiString.OK.text, true, { dismiss() })

    open fun createNegativeButton(): DialogButton? = null

    open fun getTitle(): String? = null

    open fun getSubtitle(): String? = null

    /**
     * Only the first two entries are shown; an empty list means getCustomFragment supplies the
     * body.
     */
    open val tabs: List<DialogTab>
        get() = listOf()

    open fun getCustomFragment(): Fragment? = null

    /**
     * 0 selects the first tab; any other value selects the second, which must then exist.
     */
    open fun getSelectedTab(): Int = 0

    /**
     * When true, the window height is the screen height minus the dialog margin instead of
     * wrapping the content.
     */
    open val isFullHeight: Boolean
        get() = false

    /**
     * Checks enabled at click time, so a disabled button ignores taps even though it still
     * receives them; a null action does nothing.
     */
    private class ButtonClickListener(private val dialogButton: DialogButton) : View.OnClickListener {

        override fun onClick(view: View) {
            if (dialogButton.enabled) {
                dialogButton.action?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No framework title is shown; the layout has its own title view.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog, container, false)

    override fun onStart() {
        super.onStart()

        // Example: a 1080x1920 px screen with margin 48 and desired width 600 gives width
        // min(1032, 600) = 600, and a full-height dialog gets height 1872.
        val margin = context!!.resources.getDimensionPixelSize(R.dimen.dialog_margin)
        val screenHeight = context!!.resources.displayMetrics.heightPixels - margin
        val screenWidth = context!!.resources.displayMetrics.widthPixels - margin
        val desiredWidth =
            context!!.resources.getDimensionPixelSize(R.dimen.dialog_desired_width)
        val width = min(screenWidth, desiredWidth)

        dialog?.window?.setLayout(width, if (isFullHeight) screenHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ResourceIds.dialog_close).setOnClickListener {
            dismiss()
        }

        // Each one is read once because the functions may build a new object on every call.
        // The default createPositiveButton does. bindButton must hook the same instance that stays
        // bound.
        val title = getTitle()
        val subtitle = getSubtitle()
        val positiveButton = createPositiveButton()
        val negativeButton = createNegativeButton()

        // A null title leaves the layout's default text, while a null subtitle hides its view.
        title?.let { requireView().findViewById<TextView>(ResourceIds.dialog_title).text = it }
        requireView().findViewById<TextView>(ResourceIds.dialog_subtitle).setDisplayed(subtitle != null)
        subtitle?.let { requireView().findViewById<TextView>(ResourceIds.dialog_subtitle).text = it }
        positiveButton?.let { bindButton(requireView().findViewById<Button>(ResourceIds.button_positive), it) }
        requireView().findViewById<Button>(ResourceIds.button_positive).setDisplayed(positiveButton != null)
        negativeButton?.let { bindButton(requireView().findViewById<Button>(ResourceIds.button_negative), it) }
        requireView().findViewById<Button>(ResourceIds.button_negative).setDisplayed(negativeButton != null)
        // The divider is shown only when both buttons are present.
        requireView().findViewById<View>(ResourceIds.button_divider).setDisplayed(
            negativeButton != null &&
                positiveButton != null
        )

        // Read once, so the click handlers and the first showFragment use the same tab and
        // fragment instances.
        val tabs = tabs

        if (tabs.isNotEmpty()) {
            val firstTab = tabs[0]
            val secondTab = tabs.getOrNull(1)

            requireView().findViewById<TextView>(ResourceIds.dialog_tab1_title).text = firstTab.title
            firstTab.subtitle?.let {
                requireView().findViewById<TextView>(ResourceIds.dialog_tab1_subtitle).text = it
            }
            requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab1).setVisible(true)
            // The second tab's view is made visible only when a second tab exists; otherwise its
            // visibility is left as the layout sets it.
            if (secondTab != null) {
                requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab2).setVisible(true)
                requireView().findViewById<TextView>(ResourceIds.dialog_tab2_title).text = secondTab.title
                secondTab.subtitle?.let {
                    requireView().findViewById<TextView>(ResourceIds.dialog_tab2_subtitle).text = it
                }
                requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab2).setOnClickListener {
                    updateTabSelection(1)
                    showFragment(secondTab.content)
                }
            }
            // Each tab click reuses the fragment instance held by its DialogTab.
            requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab1).setOnClickListener {
                updateTabSelection(0)
                showFragment(firstTab.content)
            }
            val selectedTab = getSelectedTab()
            updateTabSelection(selectedTab)
            showFragment(if (selectedTab == 0) firstTab.content else secondTab!!.content)
        } else {
            showFragment(getCustomFragment()!!)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    /**
     * The DismissListener callback, so another component holding this fragment as its listener can
     * close it.
     */
    override fun onDismiss() {
        dismiss()
    }

    private fun bindButton(button: Button, dialogButton: DialogButton) {
        button.text = dialogButton.text
        // Disabled buttons are dimmed to 30% opacity; the View itself stays enabled.
        button.alpha =
            if (dialogButton.enabled) {
                1f
            } else {
                .3f
            }
        // Each rebind installs a new listener around the same DialogButton, replacing the old one.
        button.setOnClickListener(ButtonClickListener(dialogButton))
        // Rebind whenever the button's text or enabled state changes
        dialogButton.dismissAction = {
            bindButton(button, dialogButton)
        }
    }

    private fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment is in the content container, and commit schedules the
        // change rather than running it at once.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.content,
                fragment,
            ).commit()
    }

    /**
     * Index 0 highlights tab one and index 1 highlights tab two; any other index leaves both
     * deselected.
     */
    private fun updateTabSelection(index: Int) {
        requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab1).setBackgroundResource(
            if (index == 0) {
                R.drawable.dialog_tab_selected
            } else {
                R.drawable.dialog_tab_deselected
            },
        )
        requireView().findViewById<LinearLayout>(ResourceIds.dialog_tab2).setBackgroundResource(
            if (index == 1) {
                R.drawable.dialog_tab_selected
            } else {
                R.drawable.dialog_tab_deselected
            },
        )
    }
}
