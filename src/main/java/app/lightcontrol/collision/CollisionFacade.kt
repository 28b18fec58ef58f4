/*
 * Serves as the entry point for collision work: it finds fixture collisions per universe, asks
 * CollisionResolutionFinder for a resolution using every fixture of the collision's universe, and
 * hands a chosen resolution to CollisionResolver. The universe of a fixture comes from
 * createFixtureInfo, and that universe's fixtures come from getFixturesForUniverse, so detection
 * only ever compares fixtures of the same universe.
 */
package app.lightcontrol.collision

import app.dmx.control.FixtureInfoFactory
import app.fixture.model.Collision
import app.fixture.model.Fixture
import app.fixture.model.Scene
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.UniverseFixtureProvider
import app.io.service.FavoriteRepository

class CollisionFacade(
    private val collisionDetector: CollisionDetector,
    private val collisionResolutionFinder: CollisionResolutionFinder,
    private val collisionResolver: CollisionResolver,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getUniverseForFixtureUseCase: FixtureInfoFactory,
    private val getFixturesForUniverseUseCase: UniverseFixtureProvider,
) : FavoriteRepository {

    override fun findFavorite(collision: Collision): Collision.Resolution? {
        return collisionResolutionFinder.findResolution(
            collision,
            getFixturesForUniverseUseCase.getFixturesForUniverse(collision.affectedUniverse)
        )
    }

    /**
     * Each other fixture in the universe is checked as a two-element list, so every overlapping
     * fixture gives its own Collision with the given fixture first; fixtures sharing start, color
     * mode and model are not reported.
     */
    override fun listFavorites(fixture: Fixture): List<Collision> {
        val universe = getUniverseForFixtureUseCase.createFixtureInfo(fixture)
        return getFixturesForUniverseUseCase.getFixturesForUniverse(universe)
            .toMutableList().apply {
                // Exclude the fixture itself
                removeAll { f -> f.id == fixture.id }
            }
            .mapNotNull { otherFixture ->
                collisionDetector.findFirstCollision(listOf(fixture, otherFixture))?.let { pair ->
                    Collision(universe, pair)
                }
            }
    }

    override suspend fun saveFavorite(resolution: Collision.Resolution, dmxOn: Boolean) {
        collisionResolver.applyResolution(resolution, dmxOn)
    }

    override fun toFavorite(scene: Scene): Collision? {
        val fixtures =
            getFixturesForSceneUseCase.getFilteredFixturesForScene(scene.id)
        val universes = fixtures.map { f -> getUniverseForFixtureUseCase.createFixtureInfo(f) }
        // Returns on the first universe that holds a collision, so later universes and further
        // pairs are not examined; an empty scene gives null.
        for (universe in universes.distinct()) {
            val fixturesInOneUniverse =
                fixtures.filter { f -> getUniverseForFixtureUseCase.createFixtureInfo(f) == universe }
            collisionDetector.findFirstCollision(fixturesInOneUniverse)?.let { collidingPair ->
                return Collision(universe, collidingPair)
            }
        }

        return null
    }
}
