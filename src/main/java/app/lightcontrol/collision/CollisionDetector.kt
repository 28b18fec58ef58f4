package app.lightcontrol.collision

import app.fixture.model.Fixture
import app.fixture.usecase.FixtureModelComparator

class CollisionDetector(
    private val getFixturesHaveTheSameModelGroupUseCase: FixtureModelComparator,
) {

    /**
     * Searches for a pair of two fixtures that are covering the same DMX addresses.
     */
    fun findFirstCollision(fixtures: List<Fixture>): Pair<Fixture, Fixture>? {
        // Copied because findCollidingPair consumes the list by removing its head on each step.
        val mutableFixtures = fixtures.toMutableList()
        return findCollidingPair(mutableFixtures)
    }

    private fun findCollidingPair(list: MutableList<Fixture>): Pair<Fixture, Fixture>? {
        if (list.size <= 1) {
            // Base case: at most one element left. There is no potential collision anymore.
            return null
        }
        // Each fixture is compared only with those after it, so n fixtures need at most n(n-1)/2
        // checks.
        val first = list.removeAt(0)

        val collidingFixture = findCollidingFixture(first, list)
        return if (collidingFixture != null) {
            // Base case: collision found.
            Pair(first, collidingFixture)
        } else {
            // Recursion
            findCollidingPair(list)
        }
    }

    /**
     * A non-null equal color mode, the same model and the same start count as a deliberately
     * shared address, not a collision.
     */
    private fun isSameAddressCollision(it: Fixture, not: Fixture) =
        isSameModelGroup(it, not) && getFixturesHaveTheSameModelGroupUseCase.haveSameModel(it, not) && it.footprint == not.footprint

    private fun isPartialOverlap(fixture: Fixture, otherFixture: Fixture) =
        overlapsAddressRange(fixture, otherFixture) && !isSameAddressCollision(fixture, otherFixture)

    private fun isSameModelGroup(it: Fixture, not: Fixture) =
        it.currentColorModeName != null
                && it.currentColorModeName == not.currentColorModeName

    /**
     * footprint is the start and dmxAddress the channel count. Start 10 with 4 channels covers
     * 10..13, so a fixture at 13 overlaps and one at 14 does not.
     */
    private fun overlapsAddressRange(it: Fixture, not: Fixture) =
        it.footprint == not.footprint ||
                it.footprint < not.footprint && it.footprint + it.dmxAddress - 1 >= not.footprint ||
                it.footprint > not.footprint && not.footprint + not.dmxAddress - 1 >= it.footprint

    fun findCollidingFixture(fixture: Fixture, fixtures: List<Fixture>): Fixture? {
        return fixtures.find { otherFixture ->
            // The comparison checks both ways for the collision. Because of symmetry it's not necessary to find collisions twice, once for A to B, and once for B to A.
            isPartialOverlap(fixture, otherFixture)
        }
    }
}
