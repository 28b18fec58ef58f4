package kotlinx.android.synthetic.main.partial_color_mode_rgbx_main

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw.RGBWColorPickerField
import com.syrivel.stellar.R

// Views of layout/partial_color_mode_rgbx_main.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.colorcontrol_rgbw_picker: RGBWColorPickerField
    get() = requireView().findViewById(R.id.colorcontrol_rgbw_picker)

val Fragment.sidebarOverlay: LinearLayout
    get() = requireView().findViewById(R.id.sidebarOverlay)
