/*
 * Expands fixtures and groups into fixtures. A Fixture is looked up again by its id, and any other
 * FixtureLike is treated as a group whose selected fixtures are fetched by its id.
 */
package app.colorcontrol.usecase

import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.GroupSelectedFixtureProvider

class GetFixturesForColorControllablesUseCase(
    private val getFixtureUseCase: FixtureGetter,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider
) {

    /**
     * Returns getFixture's result for the id, not the passed object.
     */
    private fun getFixturesFor(colorControllable: FixtureLike) =
        when (colorControllable) {
            is Fixture -> listOf(getFixtureUseCase.getFixture(colorControllable.id))
            else -> getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorControllable.id)
        }

    fun getFixturesForColorControllable(colorControllable: FixtureLike) = getFixturesFor(colorControllable)

    /**
     * Keeps input order and duplicates: [fixture A, group of B and C] gives [A, B, C].
     */
    fun getFixturesForColorControllables(colorControllables: List<FixtureLike>): List<Fixture> = ArrayList<Fixture>().apply {
        for (colorControllable in colorControllables) {
            addAll(getFixturesFor(colorControllable))
        }
    }
}
