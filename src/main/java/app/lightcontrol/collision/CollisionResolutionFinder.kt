package app.lightcontrol.collision

import app.domain.cyretia.FixtureAddressFinder
import app.fixture.model.Collision
import app.fixture.model.Fixture
import app.fixture.usecase.FixtureModelComparator

class CollisionResolutionFinder(
    private val collisionDetector: CollisionDetector,
    private val maxAddress: Int,
    private val fixturesHaveTheSameModelGroupUseCase: FixtureModelComparator,
    private val findFreeStartAddressForFixtureUseCase: FixtureAddressFinder,
) {

    /**
     * Packs fixtures from address 1 in order of their current start, leaving no gaps. Fixtures
     * with the same non-null color mode and the same model share the start of the first such
     * fixture placed.
     */
    private fun buildDefragmentationPlan(fixtures: List<Fixture>): Collision.DefragmentationResolution? {
        val startAddresses = mutableMapOf<Fixture, Int>()
        var currentAddress = 1
        val fixturesSortedByStartAddress = fixtures.sortedBy { it.dmxAddress }
        for (fixture in fixturesSortedByStartAddress) {
            val previouslyAddedFixtureWithSameFootprint = if (fixture.currentColorModeName != null) {
                startAddresses.keys.find { f ->
                    f.currentColorModeName == fixture.currentColorModeName &&
                            fixturesHaveTheSameModelGroupUseCase.haveSameModel(f, fixture)
                }
            } else {
                null
            }

            if (previouslyAddedFixtureWithSameFootprint != null) {
                startAddresses[fixture] = startAddresses[previouslyAddedFixtureWithSameFootprint]!!
            } else {
                startAddresses[fixture] = currentAddress
                // Only fixtures that get their own start advance the next free address.
                currentAddress += fixture.footprint
            }
        }

        // currentAddress is one past the last used channel. Widths 4 and 6 give starts 1 and 5 and
        // end at 11, which fits when maxAddress is at least 10.
        if (currentAddress <= maxAddress + 1) {
            return Collision.DefragmentationResolution(startAddresses)
        }

        return null
    }

    /**
     * Pinned fixtures are moved only when no unpinned one can be. Defragmentation readdresses
     * every fixture, pinned ones included, so it is the last resort.
     */
    private fun findResolutionForCollision(
        collision: Pair<Fixture, Fixture>,
        fixtures: List<Fixture>
    ): Collision.Resolution? {
        // 1. try to find a suggestion to move a not pinned fixture
        val notPinned = collision.toList().filter { !it.isPinned }
        findResolutionForCandidates(notPinned, fixtures)?.let { return it }

        // 2. try to find a suggestion to move a pinned fixture
        val pinned = collision.toList().filter { it.isPinned }
        findResolutionForCandidates(pinned, fixtures)?.let { return it }

        // 3. Defragment all fixtures
        val defragmentationPlan = buildDefragmentationPlan(fixtures)
        defragmentationPlan?.let { return it }

        // No resolution found
        return null
    }

    private fun findResolutionForCandidates(
        candidates: List<Fixture>,
        allFixtures: List<Fixture>
    ): Collision.Resolution? {
        // Every candidate is tried for a shift target before any free-space search, so sharing an
        // identical fixture's address is preferred over moving away.
        for (fixture in candidates) {
            findShiftTarget(fixture, allFixtures)?.let { target ->
                return Collision.MoveFixtureToFreeSpaceResolution(fixture, target)
            }
        }

        for (fixture in candidates) {
            // Move fixture to free space
            val freeAddress = findFreeStartAddressForFixtureUseCase.findStartAddress(
                fixture,
                allFixtures,
                maxAddress
            )
            if (freeAddress != null) {
                return Collision.MoveFixtureToFreeSpaceResolution(fixture, freeAddress)
            }
        }

        return null
    }

    /**
     * Returns the start of another fixture with the same color mode and model, so the moved
     * fixture stacks onto it. Fixtures without a color mode never stack.
     */
    private fun findShiftTarget(fixture: Fixture, fixtures: List<Fixture>): Int? {
        if (fixture.currentColorModeName == null) return null
        val potentialTargets = mutableListOf<Fixture>()
        for (otherFixture in fixtures) {
            if (otherFixture.id != fixture.id &&
                otherFixture.currentColorModeName == fixture.currentColorModeName &&
                fixturesHaveTheSameModelGroupUseCase.haveSameModel(otherFixture, fixture)
            ) {
                potentialTargets.add(otherFixture)
            }
        }

        for (target in potentialTargets) {
            // The target must not collide with any fixture other than itself and the fixture to move.
            val otherFixtures = fixtures.filter { it.id != target.id && it.id != fixture.id }

            val collision =
                collisionDetector.findCollidingFixture(target, otherFixtures)
            if (collision == null) {
                // Found a valid shift target
                return target.dmxAddress
            }
        }

        return null
    }

    /**
     * Goes through all the resolution steps and searches for a suggestion to resolve the given collision.
     */
    fun findResolution(
        collision: Collision,
        allFixturesInUniverse: List<Fixture>,
    ): Collision.Resolution? {
        return findResolutionForCollision(collision.affectedFixtures, allFixturesInUniverse)
    }
}
