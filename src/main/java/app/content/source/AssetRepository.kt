/*
 * Loads configuration assets as JSON from an AssetSource and decodes them into config models with
 * kotlinx.serialization. Each getter or method reads and decodes its file anew on every call, with
 * nothing cached, so repeated access repeats the I/O and parsing. Folder-based getters list a
 * folder first, then decode each listed file.
 */
package app.content.source

import app.content.asset.Asset
import app.content.asset.AssetSource
import app.content.asset.FileType
import app.config.cyretia.ConfigRdmFixtureSetting
import app.content.config.appsettings.ConfigAppSettings
import com.syrivel.stellar.sharedcode.sharing.model.SharableLook
import config.demo.model.ConfigDemoFixture
import config.demo.model.DemoZalmeVex
import config.profile.ConfigManufacturer
import config.profile.ConfigParameter
import config.profile.ConfigProfile
import config.profile.ConfigPropertyOption
import config.ui.ConfigXYCCTPoint
import config.ui.ConfigXYPoint
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AssetRepository(private val assets: AssetSource) {

    val formatVersion = 1
    fun getRevision() = 4

    /**
     * Reads <name>.json at the asset root and decodes it as T; malformed or mismatched JSON makes
     * Json throw to the caller.
     */
    private inline fun <reified T : Any> loadAsset(name: String): T {
        val jsonString = this.assets.readText(Asset(name = name, fileType = FileType.JSON))
        return Json.decodeFromString<T>(jsonString)
    }

    /**
     * Same as above but reads folder/<name>.json, e.g. demo/demo_looks.json.
     */
    private inline fun <reified T : Any> loadAsset(name: String, folder: String): T {
        val jsonString = this.assets.readText(Asset(name = name, folder = folder, fileType = FileType.JSON))
        return Json.decodeFromString<T>(jsonString)
    }

    /**
     * Config app settings
     */
    fun getAppSettings(): ConfigAppSettings {
        return loadAsset("app_settings")
    }

    val demoDradaNixNodes: List<DemoZalmeVex>
        get() = loadAsset("demo_art_net_nodes", "demo")

    val demoFixtures: List<ConfigDemoFixture>
        get() = loadAsset("demo_fixtures", "demo")

    fun getDemoLooks(): List<SharableLook> {
        return loadAsset("demo_looks", "demo")
    }

    /**
     * Strips .json because Asset appends the extension again, so "a.json" is read as
     * profiles/a.json; a listed name without that suffix still gets .json added.
     */
    val profiles: List<ConfigProfile>
        get() = this.assets.listFiles("profiles").map { profileFileName ->
            loadAsset<ConfigProfile>(profileFileName.removeSuffix(".json"), "profiles")
        }

    val eccParameters: List<ConfigParameter>
        get() = loadAsset("ecc_parameters")

    /**
     * Keys are file names without .json, so dimmer.json maps "dimmer" to its decoded list; toMap
     * keeps the last value for a repeated key.
     */
    val settings: Map<String, List<ConfigRdmFixtureSetting>>
        get() = this.assets.listFiles("settings").map { settingFileJSON ->
            val property = settingFileJSON.removeSuffix(".json")
            property to loadAsset<List<ConfigRdmFixtureSetting>>(property, "settings")
        }.toMap()

    val manufacturers: List<ConfigManufacturer>
        get() = loadAsset("manufacturers")

    /**
     * The identifier is used directly as a root file name, so "abc" reads abc.json.
     */
    fun getCalibrations(identifier: String): List<ConfigPropertyOption> {
        return loadAsset(identifier)
    }

    val xyCctCurves: List<ConfigXYCCTPoint>
        get() = loadAsset("xy_cct_curve")

    val xyGamutShapes: List<ConfigXYPoint>
        get() = loadAsset("xy_gamut_shape")
}
