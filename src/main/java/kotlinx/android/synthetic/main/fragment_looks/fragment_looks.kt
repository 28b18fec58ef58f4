/*
 * Fragment extensions that resolve the looks screen's views anew on each read; a getter throws,
 * and never returns null, when the id is missing or its widget class differs.
 */
package kotlinx.android.synthetic.main.fragment_looks

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrivel.stellar.R

// Views of layout/fragment_looks.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.looksFragmentAddTrack: FloatingActionButton
    get() = requireView().findViewById(R.id.looksFragmentAddTrack)

val Fragment.looks_image_sorting: ImageView
    get() = requireView().findViewById(R.id.looks_image_sorting)

/**
 * Repeated reads find the same RecyclerView instance for as long as the fragment keeps the same
 * view.
 */
val Fragment.looks_list: RecyclerView
    get() = requireView().findViewById(R.id.looks_list)

val Fragment.looks_search: SearchView
    get() = requireView().findViewById(R.id.looks_search)

val Fragment.looks_text_looks: TextView
    get() = requireView().findViewById(R.id.looks_text_looks)
