package kotlinx.android.synthetic.main.fragment_color_mode

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.syrivel.stellar.R

// Views of layout/fragment_color_mode.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.colorModePlaceholder: FrameLayout
    get() = requireView().findViewById(R.id.colorModePlaceholder)

val Fragment.controlsPlaceholder: FrameLayout
    get() = requireView().findViewById(R.id.controlsPlaceholder)

val Fragment.fragment_color_mode_sidebar_overlay_container: FrameLayout
    get() = requireView().findViewById(R.id.fragment_color_mode_sidebar_overlay_container)
