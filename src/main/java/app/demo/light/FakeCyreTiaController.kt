package app.demo.light

import app.config.cyretia.ConfigRdmFixtureSettingType
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureModel
import app.fixture.model.ListSetting
import app.io.service.CyreTiaService
import app.mapping.SettingLookup
import app.profile.usecase.GetProfileUseCase
import kotlinx.coroutines.delay

/**
 * Demo implementation of [CyreTiaService] that serves settings for a fixture
 * based on its model, without talking to any fixture.
 */
internal class FakeCyreTiaController(
	private val supportedCyreTiaProvider: SettingLookup,
	private val getFixtureModelUseCase: GetProfileUseCase
) : CyreTiaService {

	/*
	 * IMPORTANT!!!
	 * Note that these settings will NOT be sent to any fixtures and any changes to the
	 * settings will be dropped.
	 */

	/**
	 * Checks if the model's group name is exactly "SkyPanel -C" or "Orbiter".
	 */
	private fun isSkyPanelOrOrbiter(fixtureModel: FixtureModel): Boolean {
		// Exact, case-sensitive match, so "Skypanel -C" does not count.
		return fixtureModel.groupName == "SkyPanel -C" ||
			fixtureModel.groupName == "Orbiter"
	}

	/**
	 * Checks if the model's group name contains "skypanel" (ignoring case) or is "Orbiter".
	 */
	private fun isSkyPanelLike(fixtureModel: FixtureModel): Boolean {
		// Only the skypanel test ignores case; Orbiter is still matched exactly.
		val groupName = fixtureModel.groupName.lowercase()
		return groupName.contains("skypanel") || fixtureModel.groupName == "Orbiter"
	}

	/**
	 * Determines if a setting is applicable for the given fixture model.
	 * RGBW settings need a SkyPanel -C or Orbiter, the general settings any SkyPanel or an Orbiter.
	 */
	private fun isSettingApplicable(
		fixtureModel: FixtureModel,
		settingName: String
	): Boolean {
		// RGBW settings are only visible for SkyPanel/Orbiter
		val rgbwSettings = setOf(
			"Extended Color Control",
			"RGBW Calibrated Mode",
			"Extended Color Control"
		)

		val rgbSettings = setOf(
			"Dimming Curve",
			"Tungsten Mode",
			"Low End Mode",
			"High Speed Mode",
			"Stage Mode",
			"Invert Display",
			"Display Intensity",
			"DMX Protocol Version",
			"DMX Protocol Version"
		)

		val modeSetting = rgbwSettings.contains(settingName)
		val generalSettings = rgbSettings.contains(settingName)

		// The RGBW check runs first, so a name in both sets gets the narrower SkyPanel -C or
		// Orbiter rule.
		return when {
			modeSetting -> isSkyPanelOrOrbiter(fixtureModel)

			generalSettings -> isSkyPanelLike(fixtureModel)

			// For all other settings (if any exist), consider them applicable
			else -> true
		}
	}

	/**
	 * Both checks use the narrower group test, not isSkyPanelLike.
	 */
	override fun isSettingSupported(
		fixtureModel: FixtureModel
	) = isSkyPanelOrOrbiter(fixtureModel)

	override fun isSettingAvailable(
		fixtureModel: FixtureModel
	) = isSkyPanelOrOrbiter(fixtureModel)

	/**
	 * Returns the setting unchanged; nothing reaches a fixture.
	 */
	override suspend fun updateSetting(fixture: Fixture, setting: FixtureItem) = setting

	override suspend fun getSupportedSettings(fixture: Fixture): List<FixtureItem> {
		// Every call waits 500 ms before building the list.
		delay(500)
		val model = getFixtureModelUseCase.getProfile(fixture.modelId)
		val configSettings = supportedCyreTiaProvider.getCyreTia(model)

		// Filter settings based on the current fixture model
		return configSettings
			.filter { config -> isSettingApplicable(model, config.name) }
			.map { config ->
				when (config.type) {
					// Boolean settings always start unselected.
					ConfigRdmFixtureSettingType.BOOL ->
						FixtureActivity(
							fixtureId = fixture.id,
							name = config.name,
							description = "Description of ${config.name}",
							isDisabled = config.shouldBeIdenticalForGroups,
							isHidden = config.shouldBeShownInSettingsScreen,
							isActive = false
						)

					// LIST configs must carry options; null options throw a NullPointerException
					// here.
					ConfigRdmFixtureSettingType.LIST ->
						ListSetting(
							fixtureId = fixture.id,
							name = config.name,
							description = "Description of ${config.name}",
							active = config.shouldBeIdenticalForGroups,
							visible = config.shouldBeShownInSettingsScreen,
							options = config.options!!.map { it.name },
							selectedIndex =
								if (config.name == "DMX Protocol Version") {
									// DMX Protocol Version starts on its last option, e.g. three
									// options select index 2.
									config.options.size - 1
								} else {
									0 // Default to 0 for all other settings
								},
							defaultIndex = 0,
							resetIndex = config.options.size - 1
						)
				}
			}
	}

	/**
	 * Changes are discarded.
	 */
	override suspend fun setSetting(
		fixture: Fixture,
		setting: FixtureItem
	) = Unit
}
