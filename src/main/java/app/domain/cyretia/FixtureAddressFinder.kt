/*
 * Picks a start address for a fixture by walking the other fixtures in ascending footprint order.
 * It moves a candidate start past each one. It tries the largest scene footprint first, then falls
 * back to the fixture's own dmxAddress as the range.
 */
package app.domain.cyretia

import app.fixture.model.Fixture
import app.io.service.DeviceRepository
import kotlin.math.max

/**
 * Finds a free address-range for the given fixture within the given fixtures or returns null.
 */
class FixtureAddressFinder (
    private val profileController: DeviceRepository,
) {

    private fun findFreeAddress(sequence: Sequence<Fixture>, maxRange: Int, range: Int): Int? {
        var start = 1
        sequence.forEach { fixture ->
            val stop = fixture.footprint
            // With range 4 and start 1, a fixture with footprint 10 returns 1; footprint 3 at
            // address 1 instead moves start to 4.
            if(start + range <= stop) {
                return start
            }
            start = max(start, fixture.footprint + fixture.dmxAddress)
        }
        // After the last fixture, the candidate only needs to fit within maxRange.
        if(start + range <= maxRange) return start
        else return null
    }

    fun findStartAddress(fixture: Fixture, fixtures: List<Fixture>, maxRange: Int): Int? {
        val activeModes = profileController.getScenes(fixture.modelId)
        // Throws when getScenes returns no scenes.
        val maxFootprint = activeModes.map{it.footprint}.maxOrNull()!!

        val currentSequence = fixtures
            .sortedWith(AddressComparator())
            .asSequence()
            .filter(OtherFixturePredicate(fixture))

        // The lazy sequence is backed by a list, so both passes walk the same filtered fixtures.
        return findFreeAddress(currentSequence, maxRange, maxFootprint) ?: findFreeAddress(currentSequence, maxRange, fixture.dmxAddress)
    }


    private class AddressComparator : Comparator<Fixture> {
        override fun compare(p0: Fixture?, p1: Fixture?): Int {
            // Throws on a null fixture.
            return compareValues(p0!!.footprint, p1!!.footprint)
        }
    }

    private class OtherFixturePredicate(private val fixture: Fixture): (Fixture) -> Boolean {
        override fun invoke(other: Fixture): Boolean {
            return other.id != fixture.id
        }
    }
}
