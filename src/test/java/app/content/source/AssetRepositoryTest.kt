/*
 * Loads each bundled data file through AssetRepository, which reads the app's packaged assets with
 * an AssetReader, and checks chosen values from each. One test maps the app-settings defaults into
 * typed parameters and checks that each id the app reads has the expected type. Another checks the
 * chromaticity curves against known reference points.
 */
package app.content.source

import android.graphics.BitmapFactory
import app.content.asset.Asset
import app.content.asset.FileType
import app.mapping.SettingMapper
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.TextParameter
import app.storage.AssetReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AssetRepositoryTest {
    private val reader = AssetReader(RuntimeEnvironment.getApplication().assets)
    private val assets = AssetRepository(reader)

    @Test
    fun everyDataFileLoads() {
        // The names are sorted first, so the test does not depend on the order in which profiles
        // load.
        assertEquals(listOf("Fresnel", "SkyPanel -C"), assets.profiles.map { it.name }.sorted())
        assertEquals(listOf("+/- Hue", "+/- Saturation"), assets.eccParameters.map { it.name })
        assertEquals("0x7FF0", assets.manufacturers.first { it.name == "Lumen Forge" }.id)
        assertEquals(setOf("panel_rgbw"), assets.settings.keys)
        assertEquals("#FFD27F", assets.getCalibrations("gels").first().properties!!.first { it.name == "hex" }.value)
        assertEquals("Flame", assets.getCalibrations("source_matching").first { it.name == "Candle" }.properties!!.single().value)
        assertEquals("demo_port_00", assets.demoDradaNixNodes.single().ports.single().id)
        // Unlike profiles, demo fixtures are compared in load order, demo_fixture_00 through
        // demo_fixture_03.
        assertEquals((0..3).map { "demo_fixture_0$it" }, assets.demoFixtures.map { it.id })
        assertEquals(listOf("Warm Wash", "Daylight", "Night Blue"), assets.getDemoLooks().map { it.name })
        // Decoding the bytes with BitmapFactory and checking the width proves the plot is a
        // readable image, not only a file that exists.
        val plot = reader.readBytes(Asset("demo_plot", "demo", FileType.JPG))
        assertEquals(1024, BitmapFactory.decodeByteArray(plot, 0, plot.size).width)
    }

    @Test
    fun settingsWithoutStoredValueTakeTheirDefaultsFromTheData() {
        val mapper = SettingMapper()
        // Each setting list goes through its own mapper method; if two lists share an id,
        // associateBy keeps the last setting for it.
        val defaults = assets.getAppSettings().run {
            booleanSettings.map { mapper.mapBaseSetting(it) } + numberSettings.map { mapper.mapTimedSetting(it) } +
                    stringSettings.map { mapper.mapExtendedSetting(it) } + listSettings.map { mapper.mapSetting(it) }
        }.associateBy { it.id }
        // Every id the code reads, with the type it casts the setting to.
        val read = mapOf(
            BooleanParameter::class to "initial_start multi_select x_y_cct use_16_bit_by_default unique_universes_by_ip " +
                    "dmx_broadcast_mode dmx_keep_alive prevent_device_sleep cloud_backup",
            LongParameter::class to "current_project_sorting current_scene_sorting current_scene_setup_sorting " +
                    "current_plot_setup_sorting current_look_sorting current_preset_sorting current_gel_sorting " +
                    "current_source_matching_sorting current_color_control_sidebar_sorting current_add_fixture_to_group_sorting " +
                    "current_gamut number_of_presets_created rdm_uid_last_byte last_used_build_version trial_duration date_of_last_purchase",
            TextParameter::class to "broadcast_address",
            OptionParameter::class to "default_intensity"
        )
        // The id is the assertion message, so a failure names it; an id missing from defaults
        // gives null, which isInstance rejects.
        read.forEach { (type, ids) -> ids.split(" ").forEach { assertTrue(it, type.isInstance(defaults[it])) } }
        assertEquals("255.255.255.255", (defaults["broadcast_address"] as TextParameter).value)
        assertEquals("50%", (defaults["default_intensity"] as OptionParameter).selectedOption)
        assertEquals(true, (defaults["initial_start"] as BooleanParameter).value)
        // This LongParameter carries its number in timestamp, and the default for current_gamut is
        // 0.
        assertEquals(0L, (defaults["current_gamut"] as LongParameter).timestamp)
    }

    @Test
    fun planckianLocusAndSpectralLocusLoad() {
        val curve = assets.xyCctCurves
        // The range fixes both the spacing and the order: 185 ascending points, 100 K apart.
        assertEquals((1600..20000 step 100).toList(), curve.map { it.cct })
        // 2900 K lies next to illuminant A, the locus at 2856 K: x 0.4476, y 0.4074.
        val a = curve.first { it.cct == 2900 }
        assertEquals(0.4476, a.x, 0.005)
        assertEquals(0.4074, a.y, 0.003)
        val shape = assets.xyGamutShapes
        // Spectral locus from 380 nm to 700 nm; its peak is at 520 nm (x 0.0743, y 0.8338).
        assertEquals(0.8338, shape.maxOf { it.y }, 0.001)
        assertEquals(0.7347, shape.last().x, 0.0001)
    }
}
