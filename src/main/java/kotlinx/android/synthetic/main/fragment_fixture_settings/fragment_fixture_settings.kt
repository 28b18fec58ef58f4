/*
 * Gives any Fragment typed access to the fixture-settings views, resolved on every read with no
 * caching. requireView() throws IllegalStateException when the fragment has no view. An id that is
 * absent from the view tree, or bound to another widget class, makes the getter throw instead of
 * returning null.
 */
package kotlinx.android.synthetic.main.fragment_fixture_settings

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R

// Views of layout/fragment_fixture_settings.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.dmxRange: TextView
    get() = requireView().findViewById(R.id.dmxRange)

/**
 * Text is read from this edit text, while TextInputLayout calls such as setError go through
 * startAddressInput, which is a separate lookup.
 */
val Fragment.startAddress: TextInputEditText
    get() = requireView().findViewById(R.id.startAddress)

val Fragment.start_address_container: LinearLayout
    get() = requireView().findViewById(R.id.start_address_container)

val Fragment.buttonApplyStartAddress: Button
    get() = requireView().findViewById(R.id.buttonApplyStartAddress)

val Fragment.buttonDiscardStartAddress: Button
    get() = requireView().findViewById(R.id.buttonDiscardStartAddress)

val Fragment.buttonFindEmptySlot: Button
    get() = requireView().findViewById(R.id.buttonFindEmptySlot)

val Fragment.startAddressInput: TextInputLayout
    get() = requireView().findViewById(R.id.startAddressInput)

/**
 * Each read is a new tree search, so code that toggles the row and sets errorText in one step can
 * hold both results in locals.
 */
val Fragment.errorTextRow: TableRow
    get() = requireView().findViewById(R.id.errorTextRow)

val Fragment.errorText: TextView
    get() = requireView().findViewById(R.id.errorText)

val Fragment.fixture_settings_settings_container: LinearLayout
    get() = requireView().findViewById(R.id.fixture_settings_settings_container)

val Fragment.change_manually_warning_icon: ImageView
    get() = requireView().findViewById(R.id.change_manually_warning_icon)

val Fragment.change_manually_warning_text: TextView
    get() = requireView().findViewById(R.id.change_manually_warning_text)
