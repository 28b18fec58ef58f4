/*
 * View extensions for the colored slider partial, found under the receiver on each read with
 * nothing cached; the getters throw rather than return null when an id is missing.
 */
package kotlinx.android.synthetic.main.partial_colored_slider.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.syrivel.stellar.presentation.ui.common.widget.ColoredIntensitySliderView
import com.syrivel.stellar.R

// Views of layout/partial_colored_slider.xml, looked up under the view they are read from.

val View.partial_slider_label: TextView
    get() = this.findViewById(R.id.partial_slider_label)

/**
 * ColoredIntensitySliderView is the app's own view class, and the getter casts to it, so this id
 * must hold that type.
 */
val View.partial_colored_slider_intensity: ColoredIntensitySliderView
    get() = this.findViewById(R.id.partial_colored_slider_intensity)

val View.partial_slider_image_blackout: ImageView
    get() = this.findViewById(R.id.partial_slider_image_blackout)

val View.partial_colored_slider_btn_value: Button
    get() = this.findViewById(R.id.partial_colored_slider_btn_value)
