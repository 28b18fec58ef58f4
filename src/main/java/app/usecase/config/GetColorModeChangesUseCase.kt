/*
 * Works out which pinned fixtures would switch to a different personality if their color mode
 * changed to a given name. For each fixture, the old and new mode names are turned into
 * personalities by DeviceRepository.createScene, using the fixture's model id and its
 * prefer-16-bit setting, and a PersonalityChange is made only when the two names differ. For a
 * color preset, the same check runs for each selected sub-fixture, using the preset's current mode
 * name or, when that is null, the sub-fixture's own.
 */
package app.usecase.config

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.PersonalityChange
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.io.service.DeviceRepository
import app.profile.usecase.GetProfileUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class GetColorModeChangesUseCase(
    private val profileController: DeviceRepository,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase
) {

    /**
     * Returns null for unpinned fixtures and when the old and new personality names match. A null
     * old mode name yields a null old personality, so a change is reported whenever the new
     * personality's name is non-null.
     */
    private fun getColorModeChangeForFixture(fixture: Fixture, oldColorMode: String?, newColorMode: String): PersonalityChange? {
        if (!fixture.isPinned) {
            return null
        }
        val model = getFixtureModelUseCase.getProfile(fixture.modelId)
        val pref16Bit = get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
        // Shadows the String parameter with the personality built from it, so from here on
        // oldColorMode means the personality, not the name.
        val oldColorMode = oldColorMode?.let {
            profileController.createScene(
                model.id,
                it,
                pref16Bit
            )
        }
        val updatedColorModeProfile = profileController.createScene(
            model.id,
            newColorMode,
            pref16Bit
        )

        // Example: old mode resolving to a personality named A and new to B gives a change; both
        // resolving to A gives null.
        return if (oldColorMode?.name != updatedColorModeProfile.name) {
            PersonalityChange(
                fixture = fixture,
                oldColorMode,
                updatedColorModeProfile
            )
        } else {
            null
        }
    }

    fun getColorModeChanges(colorControllableId: String, newColorModeName: String): List<PersonalityChange> {
        // Wraps the single looked-up controllable in a list and reuses the multi-controllable
        // path.
        return getColorModeChangesForControllables(listOf(getColorControllableUseCase.getColorControllableOrThrow(colorControllableId)), newColorModeName)
    }

    /**
     * Changes are collected in input order. A missing color information throws from the lookup. An
     * input that is neither Fixture nor ColorPreset throws IllegalArgumentException, so nothing is
     * returned even if earlier inputs produced changes.
     */
    fun getColorModeChangesForControllables(colorControllables: List<FixtureLike>, newColorModeName: String): List<PersonalityChange> {
        val changes = mutableListOf<PersonalityChange>()
        colorControllables.forEach { colorControllable ->
            val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)

            changes.addAll(
                when (colorControllable) {
                    is Fixture -> {
                        getColorModeChangeForFixture(
                            colorControllable,
                            colorInformation.currentColorModeName,
                            newColorModeName
                        )?.let { listOf(it) } ?: emptyList()
                    }

                    is ColorPreset -> {
                        // Unpinned sub-fixtures drop out through mapNotNull.
                        val subFixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorControllable.id)
                        subFixtures.mapNotNull {
                            // The !! throws when neither the preset nor this sub-fixture has a
                            // current mode name.
                            getColorModeChangeForFixture(
                                it,
                                colorInformation.currentColorModeName
                                    ?: getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                                        it.id
                                    ).currentColorModeName!!,
                                newColorModeName
                            )
                        }
                    }

                    else -> throw IllegalArgumentException()
                }
            )
        }
        return changes
    }
}
