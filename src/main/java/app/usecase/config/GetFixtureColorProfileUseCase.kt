/*
 * Resolves a fixture's current color mode into a personality by passing its model id, its current
 * mode name and its prefer-16-bit setting to DeviceRepository.createScene. Returns null when no
 * mode name is set. A missing color information throws from the lookup instead.
 */
package app.usecase.config

import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.fixture.model.Fixture
import app.fixture.model.Personality
import app.io.service.DeviceRepository
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class GetFixtureColorProfileUseCase(
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val profileController: DeviceRepository,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase
) {
    fun getFixtureColorProfile(fixture: Fixture): Personality? {
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture.id)

        return if(colorInformation.currentColorModeName == null) {
            null
        } else {
            val pref16Bit = get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
            profileController.createScene(fixture.modelId, colorInformation.currentColorModeName!!, pref16Bit)
        }
    }
}
