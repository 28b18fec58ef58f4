/*
 * View extensions for the color-controllable item. View.findViewById checks the receiver and then
 * its descendants, returning the first match, so reading from one item's root gives that item's
 * child. Each read repeats the search, and a missing id or a different widget class throws.
 */
package kotlinx.android.synthetic.main.item_common_color_controllable.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox
import com.syrivel.stellar.R

// Views of layout/item_common_color_controllable.xml, looked up under the view they are read from.

val View.common_color_controllable_view_selected_indicator: View
    get() = this.findViewById(R.id.common_color_controllable_view_selected_indicator)

val View.common_color_controllable_text_name: TextView
    get() = this.findViewById(R.id.common_color_controllable_text_name)

val View.common_color_controllable_button_expand: ImageView
    get() = this.findViewById(R.id.common_color_controllable_button_expand)

val View.common_color_controllable_text_information: TextView
    get() = this.findViewById(R.id.common_color_controllable_text_information)

/**
 * RoundedImageView comes from the makeramen library, and the getter casts to it, so the layout
 * must use that class at this id.
 */
val View.common_color_controllable_image: RoundedImageView
    get() = this.findViewById(R.id.common_color_controllable_image)

val View.common_color_controllable_image_checked: ImageView
    get() = this.findViewById(R.id.common_color_controllable_image_checked)

/**
 * The checkbox and the checked image are separate views, each found by its own lookup.
 */
val View.common_color_controllable_checkbox_selected: CustomAppCompatCheckBox
    get() = this.findViewById(R.id.common_color_controllable_checkbox_selected)
