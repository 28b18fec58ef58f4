/*
 * Each property does a fresh findViewById on requireView(), so it throws IllegalStateException
 * once the view is gone; a missing id or a widget of another class also makes the read throw.
 */
package kotlinx.android.synthetic.main.fragment_add_art_net_node_manually

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrivel.stellar.R

// Views of layout/fragment_add_art_net_node_manually.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.addNodeContainer: LinearLayout
    get() = requireView().findViewById(R.id.addNodeContainer)

val Fragment.refresh: Button
    get() = requireView().findViewById(R.id.refresh)

/**
 * The four input_ properties are typed only as View, so callers must cast them to use them as
 * inputs.
 */
val Fragment.input_name: View
    get() = requireView().findViewById(R.id.input_name)

val Fragment.input_ip: View
    get() = requireView().findViewById(R.id.input_ip)

val Fragment.input_net: View
    get() = requireView().findViewById(R.id.input_net)

val Fragment.input_sub_net: View
    get() = requireView().findViewById(R.id.input_sub_net)
