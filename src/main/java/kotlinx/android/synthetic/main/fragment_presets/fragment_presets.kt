/*
 * Fragment extensions for the presets screen, each doing a fresh findViewById on requireView().
 * Reading one before the view exists, or after it is destroyed, throws, and so does a missing id
 * or a mismatched widget class.
 */
package kotlinx.android.synthetic.main.fragment_presets

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrivel.stellar.R

// Views of layout/fragment_presets.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.presets_image_sorting: ImageView
    get() = requireView().findViewById(R.id.presets_image_sorting)

val Fragment.presets_add_button: FloatingActionButton
    get() = requireView().findViewById(R.id.presets_add_button)

val Fragment.presets_list: RecyclerView
    get() = requireView().findViewById(R.id.presets_list)

/**
 * This is the androidx.appcompat SearchView, so a layout that used android.widget.SearchView at
 * this id would fail the cast on read.
 */
val Fragment.presets_search: SearchView
    get() = requireView().findViewById(R.id.presets_search)

val Fragment.presets_text_presets: TextView
    get() = requireView().findViewById(R.id.presets_text_presets)

val Fragment.presets_more_actions: ImageView
    get() = requireView().findViewById(R.id.presets_more_actions)
