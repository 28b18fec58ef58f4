/*
 * Collects, across the selected fixtures of a preset group, the active settings whose values
 * differ between fixtures. The first active occurrence of each name is kept as a reference, and
 * later ones are compared with it through GetCyreTiaAreEqualUseCase; a mismatch records the later
 * setting. The result holds at most one entry per name.
 */
package app.domain.cyretia

import app.fixture.model.ColorPreset
import app.fixture.model.FixtureItem
import app.fixture.usecase.GroupSelectedFixtureProvider

class GetCyreTiaForGroupUseCase(
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val getCyreTiaUseCase: GetCyreTiaUseCase,
    private val getCyreTiaAreEqualUseCase: GetCyreTiaAreEqualUseCase
) {

    fun getGroupSettings(group: ColorPreset): Set<FixtureItem> {
        val groupFixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(group.id)

        val inconsistentSettings = mutableSetOf<FixtureItem>()
        val encounteredSettings = mutableMapOf<String, FixtureItem>()

        groupFixtures.forEach { fixture ->
            val settings = getCyreTiaUseCase.getSettings(fixture)
            settings.forEach { setting ->
                if (setting.active) {
                    // return@forEach leaves only the inner lambda, so the loop moves on to the
                    // next setting of the same fixture.
                    if (inconsistentSettings.any { it.name == setting.name }) {
                        // save us from adding the same inconsistent setting twice.
                        return@forEach
                    }

                    if (setting.name != "Prefer 16 Bit Mode") {
                        // global setting. Never inconsistent
                        val foundSetting = encounteredSettings[setting.name]
                        if (foundSetting == null) {
                            encounteredSettings[setting.name] = setting
                        } else if (!getCyreTiaAreEqualUseCase.areEqual(
                                setting,
                                foundSetting
                            )
                        ) {
                            // With fixture X at index 0 and then Y at index 1, Y's setting is the
                            // one added.
                            inconsistentSettings.add(setting)
                        }
                    }
                }
            }
        }

        return inconsistentSettings
    }
}
