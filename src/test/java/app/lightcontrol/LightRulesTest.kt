/*
 * Checks LightWorld rules that need no network. It covers the fake controller's demo node, its
 * fixtures and readdressing, and how CollisionDetector and CollisionResolutionFinder choose which
 * fixture moves and to which start address.
 */
package app.lightcontrol

import app.domain.cyretia.FixtureAddressFinder
import app.fixture.model.Collision
import app.fixture.model.ColorMode
import app.fixture.usecase.FixtureModelComparator
import app.lightcontrol.collision.CollisionDetector
import app.lightcontrol.collision.CollisionResolutionFinder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LightRulesTest {
    private val world = LightWorld("127.0.0.2")

    @Test
    fun demoControllerFindsTheDemoNodeAndFixturesAndReaddressesThemWithoutNetwork() = runBlocking {
        val demo = world.fakeLightController()
        var done = false
        demo.runOnDevice("s1") { done = true }
        // The callback has already run when runOnDevice returns.
        assertTrue(done)
        assertEquals(listOf("Demo Node"), world.nodes.map { it.shortName })
        assertEquals(listOf("demo_port_00"), world.ports.map { it.id })

        demo.setFixtureState(world.nodes.single(), false, true)
        // Discovering twice still leaves four fixtures.
        demo.setFixtureState(world.nodes.single(), false, true)
        assertEquals(4, world.fixtures.size)
        val panel = world.fixtures.first { it.id == "demo_fixture_00" }
        assertEquals(1 to 3, panel.footprint to panel.dmxAddress)
        assertTrue(panel.isLocked && demo.isConnected(panel))

        demo.setStartAddress(panel.id, 42)
        demo.setColorMode(panel, ColorMode("", "", "RGBW", null), false)
        // After the new start address and the RGBW mode, footprint reads 42 and dmxAddress reads
        // 5.
        assertEquals(42 to 5, world.fixtures.first { it.id == panel.id }.let { it.footprint to it.dmxAddress })
    }

    @Test
    fun overlappingAddressRangesCollideAndTheUnpinnedFixtureMovesToTheFirstGapForItsLargestMode() {
        val detector = CollisionDetector(FixtureModelComparator(world.getProfile))
        val finder = CollisionResolutionFinder(detector, 512, FixtureModelComparator(world.getProfile), FixtureAddressFinder(world.library))
        world.node("127.0.0.2")
        // These take slots 1–5, 5–9 and 10–14, so only a and b overlap, at slot 5.
        val a = world.fixture("a", 1, 5, "RGBW")
        val b = world.fixture("b", 5, 5, "RGBW")
        val c = world.fixture("c", 10, 5, "RGBW")

        assertNull(detector.findFirstCollision(listOf(a, c)))
        assertNull(detector.findFirstCollision(listOf(b, c)))
        val pair = detector.findFirstCollision(listOf(a, b, c))!!
        // The first collision found is the pair a, b, in that order.
        assertEquals(a to b, pair)

        val collision = Collision(app.fixture.model.Universe("s1", 0, 0, 3, null, false), pair)
        val move = finder.findResolution(collision, world.fixtures) as Collision.MoveFixtureToFreeSpaceResolution
        assertSame(a, move.fixture)
        // With neither fixture pinned, a is the one moved; 15 is the first start after c's last
        // slot, 14.
        assertEquals(15, move.startAddress)
        a.isPinned = true
        // Once a is pinned, b is the one that moves.
        assertSame(b, (finder.findResolution(collision, world.fixtures) as Collision.MoveFixtureToFreeSpaceResolution).fixture)
    }
}
