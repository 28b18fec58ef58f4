/*
 * Shows a small BaseDialogFragment subclass in a Robolectric activity and checks its title, hidden
 * subtitle and embedded content fragment. It also checks that the positive button follows later
 * changes to its DialogButton, and that the negative button dismisses the dialog and notifies the
 * listener once.
 */
package colormodes.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.syrivel.stellar.R
import fixture.dialog.DismissListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    class MessageDialog : BaseDialogFragment() {
        val body = Fragment(R.layout.fragment_loading)
        /**
         * Starts disabled; the lambda counts only the taps that get through.
         */
        val confirm = DialogButton("Confirm", false, { confirmed++ })
        var confirmed = 0
        override fun getTitle() = "Rename"
        override fun getCustomFragment() = body
        override fun createPositiveButton() = confirm
        /**
         * Calls dismiss(), which reaches the DismissListener the test sets after showing the
         * dialog.
         */
        override fun createNegativeButton() = DialogButton("Cancel", true, { dismiss() })
    }

    @Test
    fun dialogShowsItsTextsAndContentAndItsButtonsFollowTheirState() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppThemeDark_NoActionBar)
        var dismissed = 0
        val dialog = MessageDialog()
        dialog.show(activity.supportFragmentManager, "message")
        // Runs the pending fragment transaction, so the view and the body fragment exist before
        // the reads below.
        ShadowLooper.idleMainLooper()
        dialog.listener = object : DismissListener { override fun onDismiss() { dismissed++ } }

        val view = dialog.requireView()
        assertEquals("Rename", view.findViewById<TextView>(R.id.dialog_title).text)
        // No subtitle is supplied, so its view stays gone.
        assertEquals(View.GONE, view.findViewById<View>(R.id.dialog_subtitle).visibility)
        assertTrue(dialog.body.isAdded)
        val positive = view.findViewById<Button>(R.id.button_positive)
        assertEquals("Confirm", positive.text)
        // A disabled button ignores taps until its state changes, which redraws it.
        positive.performClick()
        dialog.confirm.enabled = true
        dialog.confirm.text = "Save"
        positive.performClick()
        assertEquals(1, dialog.confirmed)
        assertEquals("Save", positive.text)

        view.findViewById<Button>(R.id.button_negative).performClick()
        // Idling lets the dismissal finish before isAdded and the listener count are checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
        assertEquals(1, dismissed)
    }
}
