/*
 * Inflates a screen and two list-item layouts with the app's dark theme under Robolectric. It
 * checks that the views the screens look up by id, through ResourceIds or synthetic properties,
 * are present, including a compound drawable, a background and a menu-built toggle that appear
 * only when their attributes are read.
 */
package app.res

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout.ToggleButtonLayout
import kotlinx.android.synthetic.main.item_common_color_controllable.view.common_color_controllable_image
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    /**
     * The themed context lets the layouts resolve theme attributes as they inflate.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeDark_NoActionBar))

    @Test
    fun layoutsHoldTheViewsTheScreensLookUp() {
        val scenes = inflater.inflate(R.layout.fragment_scenes, null)
        // Each lookup goes through ResourceIds, the ids the screens themselves use.
        assertNotNull(scenes.findViewById<RecyclerView>(ResourceIds.scenesList))
        assertNotNull(scenes.findViewById<SearchView>(ResourceIds.scenesSearchBar))
        // A VectorCompatTextView needs a compound drawable, read through its styleable.
        assertNotNull(scenes.findViewById<VectorCompatTextView>(ResourceIds.scenesImageSort).compoundDrawablesRelative.firstOrNull { it != null })
        assertNotNull(scenes.findViewById<TextView>(ResourceIds.commonToolbarTitle))

        val item = inflater.inflate(R.layout.item_common_color_controllable, null)
        assertNotNull(item.findViewById<TextView>(ResourceIds.textName))
        // The synthetic property finds the image, and the cast fails unless its background is a
        // GradientDrawable.
        assertNotNull(item.common_color_controllable_image.background as android.graphics.drawable.GradientDrawable)

        val rgbx = inflater.inflate(R.layout.partial_color_mode_rgbx_controls, null)
        // The toggles come from the menu named by ToggleButtonLayout's attributes.
        assertNotNull(rgbx.findViewById<ToggleButtonLayout>(R.id.modeToggle).findViewById(R.id.rgbw_toggle_slider))
    }
}
