package kotlinx.android.synthetic.main.item_setting_edit.view

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R

// Views of layout/item_setting_edit.xml, looked up under the view they are read from.

val View.item_setting_edit_input_layout: TextInputLayout
    get() = this.findViewById(R.id.item_setting_edit_input_layout)

val View.item_setting_edit_text: TextInputEditText
    get() = this.findViewById(R.id.item_setting_edit_text)
