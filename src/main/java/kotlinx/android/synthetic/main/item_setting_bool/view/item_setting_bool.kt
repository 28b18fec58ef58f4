/*
 * View extensions for a boolean setting row, each resolved from the receiver on every read; a
 * missing id or a widget of another class makes the getter throw.
 */
package kotlinx.android.synthetic.main.item_setting_bool.view

import android.view.View
import android.widget.TextView
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.R

// Views of layout/item_setting_bool.xml, looked up under the view they are read from.

val View.item_setting_bool_text_header: TextView
    get() = this.findViewById(R.id.item_setting_bool_text_header)

val View.item_setting_bool_switch: CustomAppCompatSwitch
    get() = this.findViewById(R.id.item_setting_bool_switch)

val View.item_setting_bool_text_description: TextView
    get() = this.findViewById(R.id.item_setting_bool_text_description)
