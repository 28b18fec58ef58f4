/*
 * Typed access to the scene-setup screen's views for any Fragment, with no caching, so each read
 * repeats the findViewById walk. requireView() makes every read throw IllegalStateException
 * outside the view's lifetime. A missing id or a widget of another class also throws, rather than
 * yielding null.
 */
package kotlinx.android.synthetic.main.fragment_scene_setup

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.R

// Views of layout/fragment_scene_setup.xml, looked up in the fragment's view (so only after onCreateView).

val Fragment.addButton: FloatingActionButton
    get() = requireView().findViewById(R.id.addButton)

/**
 * All eight scene_setup_btn_ properties use the app's VectorCompatTextView type, so a plain
 * TextView at any of those ids fails the cast.
 */
val Fragment.scene_setup_btn_auto_layout: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_auto_layout)

val Fragment.scene_setup_btn_group: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_group)

val Fragment.scene_setup_btn_discover: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_discover)

val Fragment.scene_setup_btn_live_sync: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_live_sync)

val Fragment.scene_setup_btn_remove: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_remove)

val Fragment.scene_setup_btn_fixture_settings: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_fixture_settings)

val Fragment.scene_setup_btn_sort: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_sort)

val Fragment.scene_setup_btn_search: VectorCompatTextView
    get() = requireView().findViewById(R.id.scene_setup_btn_search)

/**
 * Reached through requireView(), so the list can only be read while the fragment has a view.
 */
val Fragment.scene_setup_list: RecyclerView
    get() = requireView().findViewById(R.id.scene_setup_list)

val Fragment.scene_setup_search: SearchView
    get() = requireView().findViewById(R.id.scene_setup_search)

val Fragment.scene_setup_info: TextView
    get() = requireView().findViewById(R.id.scene_setup_info)

/**
 * toolbar and common_toolbar_title extend every Fragment, so any fragment importing this package
 * can read them; on a fragment whose view lacks these ids, the read throws.
 */
val Fragment.toolbar: Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.common_toolbar_title: TextView
    get() = requireView().findViewById(R.id.common_toolbar_title)
