/*
 * Finds the fixtures behind the given color controllables, starts from the first one's settings
 * and keeps only the names that every other fixture also has; an empty fixture list gives an empty
 * result.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureLike

/**
 * Returns the filtered common settings of all fixtures that are linked to the given color controllables.
 */
class GetCommonCyreTiaUseCase(
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val reloadAndGetCyreTiaUseCase: ReloadAndGetCyreTiaUseCase,
    private val getCyreTiaUseCase: GetCyreTiaUseCase
) {

    suspend fun run(colorControllables: List<FixtureLike>, applyToAll: Boolean): List<FixtureItem> {
        val fixtures = getFixturesForColorControllablesUseCase.getFixturesForColorControllables(colorControllables)
        if (fixtures.isEmpty()) {
            return emptyList()
        }

        val baseFixture = fixtures.first()
        // applyToAll first refreshes the base fixture's stored settings through the reload use
        // case; otherwise they are read unchanged.
        val cyreTia = if (!applyToAll) {
            getCyreTiaUseCase.getSettings(baseFixture).toMutableList()
        } else {
            reloadAndGetCyreTiaUseCase.run(baseFixture).toMutableList()
        }

        fixtures.forEach { fixture ->
            if (fixture.id != baseFixture.id) {
                val otherSettings = getCyreTiaUseCase.getSettings(fixture)

                // make sure we only keep same settings
                cyreTia.removeAll { firstFixtureSetting ->
                    !otherSettings.any { otherFixtureSetting ->
                        otherFixtureSetting.name == firstFixtureSetting.name
                    }
                }
            }
        }

        return cyreTia
    }
}
