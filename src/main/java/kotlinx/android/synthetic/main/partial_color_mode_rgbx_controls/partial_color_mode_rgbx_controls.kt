package kotlinx.android.synthetic.main.partial_color_mode_rgbx_controls

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout.ToggleButtonLayout
import com.syrivel.stellar.R

// Views of layout/partial_color_mode_rgbx_controls.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.modeToggle: ToggleButtonLayout
    get() = requireView().findViewById(R.id.modeToggle)

val Fragment.sidebar: LinearLayout
    get() = requireView().findViewById(R.id.sidebar)
