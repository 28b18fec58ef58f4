package app.inject.viewer

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.res.ResourceIds
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import com.syrivel.stellar.storage.local.Database
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Master intensity on the demo set through its own component: the slider shows the set's level,
 * and a change is stored for the set (the demo controller takes the re-sent set).
 */
@RunWith(RobolectricTestRunner::class)
class MasterIntensityTest {
    private val component get() = Application.component

    private fun until(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun <T> bg(f: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(f).get()

    @After
    fun closeDatabase() {
        Database.getDatabase(org.robolectric.RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun changeIsStoredForTheDemoSet() {
        val scene = bg {
            component.demoProjectSeeder.createDemoProject()
            val project = component.getProjectsUseCase.getProjects().first()
            component.getScenesUseCase.getScenes(project.id).first { it.isDemo }.also { component.selectSceneUseCase.selectScene(it.id) }
        }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MasterIntensityFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        until { fragment.view?.findViewById<ColoredSliderLayout>(ResourceIds.master_intensity_slider)?.childCount ?: 0 > 0 }
        assertNotNull(fragment.view!!.findViewById<ColoredSliderLayout>(ResourceIds.master_intensity_slider))

        fragment.presenter.onMasterIntensityChanged(0.4)
        until { bg { component.getSceneUseCase.getScene(scene.id)!!.masterIntensity } == 0.4 }
        assertEquals(0.4, bg { component.getSceneUseCase.getScene(scene.id)!!.masterIntensity }, 0.0)
    }
}
