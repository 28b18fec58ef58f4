package app.domain.cyretia

import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.store.ParameterStore

class GetCyreTiaUseCase(
    private val fixtureSettingRepository: ParameterStore,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val getRGBWSliderModeFixtureSettingUseCase: GetRGBWSliderModeFixtureSettingUseCase
) {

    /**
     * Returns the stored settings of a fixture, completed with the 16 bit mode and RGBW slider
     * mode settings if they are missing.
     */
    fun getSettings(fixture: Fixture): List<FixtureItem> {
        // Stored settings come first and take precedence; a default is appended only when no
        // stored setting has that name, so neither name is added twice.
        val settings = fixtureSettingRepository.findParameters(fixture.id).toMutableList()

        // make sure we always have a value for 16 bit mode
        if (settings.none { it.name == "Prefer 16 Bit Mode" }) {
            settings.add(get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture))
        }

        if (settings.none { it.name == "RGBW Slider Mode" }) {
            // The default built for this entry is only returned here, not written to the store.
            settings.add(getRGBWSliderModeFixtureSettingUseCase.getRGBWSliderModeSetting(fixture))
        }

        return settings
    }

}
