/*
 * View extensions for one port row; reading them from that row's root means that, with several
 * rows inflated, each read finds that row's views and not another row's.
 */
package kotlinx.android.synthetic.main.item_port.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R

// Views of layout/item_port.xml, looked up under the view they are read from.

val View.number: TextView
    get() = this.findViewById(R.id.number)

val View.universe_input_layout: TextInputLayout
    get() = this.findViewById(R.id.universe_input_layout)

/**
 * universe and inputAddress are the edit texts, while universe_input_layout and
 * port_address_input_layout are separate TextInputLayout lookups.
 */
val View.universe: TextInputEditText
    get() = this.findViewById(R.id.universe)

val View.port_address_input_layout: TextInputLayout
    get() = this.findViewById(R.id.port_address_input_layout)

val View.select: Button
    get() = this.findViewById(R.id.select)

val View.inputAddress: TextInputEditText
    get() = this.findViewById(R.id.inputAddress)
