/*
 * Fragment extensions for the calibrated RGBW controls, resolved through requireView() on every
 * read. Because the getters cast to the declared types, the layout has to hold those exact widget
 * classes or subclasses of them.
 */
package kotlinx.android.synthetic.main.fragment_rgbw_calibrated

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.R

// Views of layout/fragment_rgbw_calibrated.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.sidebarPickerBack: ImageView
    get() = requireView().findViewById(R.id.sidebarPickerBack)

/**
 * The declared type is the app's CustomAppCompatSwitch, so a plain switch at this id makes the
 * read throw ClassCastException.
 */
val Fragment.colorcontrol_rgbw_calibrated_switch_calibrated: CustomAppCompatSwitch
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_calibrated_switch_calibrated)

val Fragment.colorcontrol_rgbw_calibrated_text_calibrated: TextView
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_calibrated_text_calibrated)

val Fragment.colorcontrol_rgbw_calibrated_button_white_point: Button
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_calibrated_button_white_point)

/**
 * The CCT and GM sliders share the type ColoredSliderLayout but have separate ids, and each is
 * found by its own search.
 */
val Fragment.colorcontrol_rgbw_calibrated_cct: ColoredSliderLayout
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_calibrated_cct)

val Fragment.colorcontrol_rgbw_calibrated_gm: ColoredSliderLayout
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_calibrated_gm)
