package kotlinx.android.synthetic.main.item_setting_list.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.syrivel.stellar.R

// Views of layout/item_setting_list.xml, looked up under the view they are read from.

val View.item_setting_list_header: TextView
    get() = this.findViewById(R.id.item_setting_list_header)

val View.item_setting_list_spinner: AppCompatSpinner
    get() = this.findViewById(R.id.item_setting_list_spinner)

val View.item_setting_list_description: TextView
    get() = this.findViewById(R.id.item_setting_list_description)
