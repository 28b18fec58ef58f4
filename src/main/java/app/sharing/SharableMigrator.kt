/*
 * Upgrades an imported Sharable in place to the app's current revision by running every migration
 * whose target version lies above the sharable's version and at or below the revision. Migrations
 * reach into the sharable through the private collect helpers, which flatten its project scenes
 * and single scene into color informations, color modes and fixtures, and then set fields on those
 * items. A sharable newer than the revision is rejected.
 */
package app.sharing

import app.content.source.AssetRepository
import app.language.UiString
import app.sensor.range.DmxRepository
import app.dmx.model.DmxParameter
import app.fixture.util.logInfo
import com.syrivel.stellar.sharedcode.sharing.model.Sharable
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorMode
import com.syrivel.stellar.sharedcode.sharing.model.SharableFixture
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene

class SharableMigrator internal constructor(
  private val configuration: AssetRepository,
  private val dmxProfileController: DmxRepository
) {

  /**
   * Each migration carries the sharable version it brings data up to; migrate decides from that
   * number whether to run it.
   */
  private val migrations = listOf(
    SharableMigration("use absolute values for parameters", 2) { sharable ->
      val currentProfiles = (dmxProfileController.findProfilesByName("arri_skypanel_s30_c") +
        dmxProfileController.findProfilesByName("arri_skypanel_s30_rp") +
        dmxProfileController.findProfilesByName("arri_l5_c") +
        dmxProfileController.findProfilesByName("arri_l5_dt").map {
          when (it.name) {
            "CCT" -> it.copy(name = "Daylight CCT")
            else -> it
          }
        } +
        dmxProfileController.findProfilesByName("arri_l7_t") +
        dmxProfileController.findProfilesByName("arri_l5_tt").map {
          when (it.name) {
            "CCT" -> it.copy(name = "Tungsten CCT")
            else -> it
          }
        }).distinct()

      // Looks up a parameter either at top level or nested below the option of a parent parameter
      fun find(
        dmxParameters: List<DmxParameter>,
        parameterName: String,
        parentParameterName: String?,
        parentOptionName: String?
      ): DmxParameter =
        when {
          // A blank parent means a top-level parameter; otherwise the search descends parent
          // parameter, then option, then nested parameters, and a missing name throws.
          parentParameterName.isNullOrBlank() -> dmxParameters.first { it.name == parameterName }
          else -> dmxParameters.first { it.name == parentParameterName }.values!!.first { it.name == parentOptionName }
            .parameters!!.first { it.name == parameterName }
        }

      // A color mode with no profile of the same name throws and aborts the import; the parameters
      // from findParameters(16) are added to every profile's own list.
      sharable.collectColorModes().forEach { sharableColorMode ->
        currentProfiles.first { it.name == sharableColorMode.name }.let { currentProfile ->
          val dmxParameters = currentProfile.parameters + dmxProfileController.findParameters(16)

          // Stored option indices are turned into option names. With options [A, B, A, C],
          // deduplication gives [B, A, C], so index 0 yields B.
          sharableColorMode.listParameters.forEach { colorParameter ->
            find(
              dmxParameters,
              parameterName = colorParameter.name,
              parentParameterName = colorParameter.parentParameterName,
              parentOptionName = colorParameter.parentOptionName
            ).let {
              // for duplicate option names the last occurrence is kept
              colorParameter.value = it.values!!.reversed().distinctBy { value -> value.name }.reversed()[colorParameter.selectedIndex!!].name
            }
          }

          sharableColorMode.rangeParameters.forEach { colorParameter ->
            find(
              dmxParameters,
              parameterName = colorParameter.name,
              parentParameterName = colorParameter.parentParameterName,
              parentOptionName = colorParameter.parentOptionName
            ).let {
              // Fractional values become absolute: 0.5 with minimum 2800 and maximum 10000 gives
              // 0.5 * 7200 + 2800 = 6400.
              colorParameter.value = colorParameter.value * (it.maximum!! - it.minimum!!) + it.minimum!!
            }
          }
        }
      }
    },
    SharableMigration("migrate Daylight CCT and Tungsten CCT color modes to CCT mode", 3) { sharable ->
      sharable.collectColorModes()
        .filter { it.name == "Daylight CCT" || it.name == "Tungsten CCT" }
        .forEach { it.name = "CCT" }

      // The selected mode name is renamed too, so it still matches a mode after the rename above.
      sharable.collectColorInformations()
        .filter { it.currentColorModeName == "Daylight CCT" || it.currentColorModeName == "Tungsten CCT" }
        .forEach { it.currentColorModeName = "CCT" }
    },
    SharableMigration("replace litemat spectrum models with litedimmer spectrum", 4) { sharable ->
      sharable.collectFixtures().forEach {
        // Any id that merely contains the text is replaced, not only an exact match.
        if (it.modelId.contains("litegear_litemat_spectrum")) it.modelId = "litegear_litedimmer_spectrum_dc200"
      }
    }
  )

  fun migrate(sharable: Sharable) {

    // A sharable already at the revision falls through both branches and is left unchanged.
    if (sharable.sharableVersion > configuration.getRevision()) {
      throw Exception(UiString.IMPORT_ERROR_TOO_NEW.text)
    } else if (sharable.sharableVersion < configuration.getRevision()) {
      logInfo("Performing sharable migrations between build version ${sharable.version} and ${configuration.getRevision()}")
      // Sorting makes migrations run in version order whatever their order in the list.
      val sortedMigrations = migrations.sortedBy { it.sharableVersion }
      sortedMigrations.forEach {
        // For a sharable at version 2 and revision 4, the migrations for versions 3 and 4 run
        // while 2 is skipped; sharableVersion itself is not raised here.
        if (sharable.sharableVersion + 1 <= it.sharableVersion && configuration.getRevision() >= it.sharableVersion) {
          logInfo("Performing migration for sharable version ${it.sharableVersion} with description \"${it.description}\"...")
          it.task(sharable)
          logInfo("Migration Done")
        }
      }
      logInfo("Migrations Done")
    }
  }

  private fun Sharable.collectColorInformations(): List<SharableColorInformation> {
    val colorInformations = mutableListOf<SharableColorInformation>()
    // Color informations come from each scene's groups, its fixtures and its looks.
    for (scene in collectScenes()) {
      scene.groups.forEach { colorInformations.add(it.colorInformation) }
      scene.collectSceneFixtures().forEach { colorInformations.add(it.colorInformation) }
      scene.looks.forEach { look -> look.colorInformations.forEach { colorInformations.add(it) } }
    }
    return colorInformations
  }

  /**
   * Preset color modes are included as well; a null preset list adds none.
   */
  private fun Sharable.collectColorModes(): List<SharableColorMode> =
    collectColorInformations().flatMap { it.colorModes } + (sharablePresets?.map { it.colorMode } ?: emptyList())

  /**
   * Fixtures are gathered across every port of every node in the scene.
   */
  private fun SharableScene.collectSceneFixtures(): List<SharableFixture> =
    dradaNixNodes.flatMap { node -> node.ports.flatMap { it.fixtures } }

  private fun Sharable.collectFixtures(): List<SharableFixture> =
    collectScenes().flatMap { it.collectSceneFixtures() }

  // scenes of the shared project plus a single shared scene, if any
  private fun Sharable.collectScenes(): List<SharableScene> =
    (sharableProject?.scenes ?: emptyList()) + listOfNotNull(sharableScene)
}
