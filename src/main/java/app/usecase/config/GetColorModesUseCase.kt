/*
 * Lists the color modes stored under a color information's id, keeping only those its controllable
 * can use unless includeAll is set. A fixture supports a mode when the mode has no minimum DMX
 * version or DmxProtocolVersionChecker accepts that version for it. A color preset supports a mode
 * when it has no selected sub-fixtures, or when every sub-fixture has a mode of the same name
 * among its own supported modes, found by calling getColorModes on that sub-fixture's color
 * information.
 */
package app.usecase.config

import app.colorcontrol.usecase.GetColorControllableUseCase
import app.domain.cyretia.DmxProtocolVersionChecker
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.store.GroupStore
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class GetColorModesUseCase(
    private val colorModeRepository: GroupStore,
    private val getColorControllableOrNullUseCase: GetColorControllableUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorControllableHasMinimumDMXProtocolVersionUseCase: DmxProtocolVersionChecker,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider
) {
    /**
     * Controllables other than Fixture or ColorPreset support no mode.
     */
    private fun isColorModeSupported(colorControllable: FixtureLike, colorMode: ColorMode): Boolean {
        return if (colorControllable is Fixture) {
            isFixtureSupportingColorMode(colorControllable, colorMode)
        } else if (colorControllable is ColorPreset) {
            val subFixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorControllable.id)
            if (subFixtures.isEmpty()) {
                true
            } else {
                subFixtures.all {
                    val colorInformation =
                        getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                            it.id
                        )
                    // Checks the sub-fixture's own same-named mode rather than the preset's; a
                    // name absent from its filtered list makes the whole preset unsupported.
                    getColorModes(colorInformation).find { cm -> cm.name == colorMode.name }
                        ?.let { supportedColorMode ->
                            isFixtureSupportingColorMode(
                                it,
                                supportedColorMode
                            )
                        } ?: false
                }
            }
        } else {
            false
        }
    }

    private fun isFixtureSupportingColorMode(fixture: Fixture, colorMode: ColorMode): Boolean {
        return colorMode.minDMXVersion == null || getColorControllableHasMinimumDMXProtocolVersionUseCase.allSupportProtocolVersion(
            fixture,
            colorMode.minDMXVersion
        )
    }

    fun getColorModes(colorInformation: ColorInformation, includeAll: Boolean = false): List<ColorMode> {
        // An unknown controllable id gives an empty list, even with includeAll set.
        val colorControllable = getColorControllableOrNullUseCase.getColorControllableById(colorInformation.colorControllableId)
        return if(colorControllable != null) {
            colorModeRepository.findGroupItems(colorInformation.id).let { any -> if (includeAll) any else any.filter { isColorModeSupported(colorControllable, it) } }
        } else {
            emptyList()
        }
    }
}
