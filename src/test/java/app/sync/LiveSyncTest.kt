/*
 * Runs a full live-sync round trip between two Worlds in one Robolectric test. World a starts
 * sharing its scene under a code, and a listener on a's broadcast collects scene packets. World b
 * then uses the packet's project name, scene name and address to pull the scene and its plot,
 * imports them, and compares the result. The controller is stopped in finally, even when an
 * assertion fails.
 */
package app.sync

import app.fixture.model.Project
import app.livesync.commands.StartSceneSync
import app.domain.scene.GetSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.sharing.World
import app.sharing.seed
import app.sync.impl.RemoteSyncClient
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncColorInformationPacket
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncScenePacket
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * One side shares its open set on loopback (UDP 51987 to the broadcast_address setting, HTTP 51988); the other side
 * hears the broadcast with the code and pulls the set and its plot. The pull runs on the test thread: in one process
 * both sides would share the single live-sync thread on which the server answers.
 */
@RunWith(RobolectricTestRunner::class)
class LiveSyncTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun setSharedOnLoopbackIsPulledByAClientWithTheCode() {
        val a = World(tmp.newFolder("a")).also { seed(it) }
        a.currentSceneId = "s"
        val server = a.server()
        val broadcast = a.broadcast()
        val sharing = a.controller(object : SyncLifecycle by server {
            override val name: String? = "127.0.0.1"
        }, RemoteSyncClient(), broadcast)
        val heard = LinkedBlockingQueue<LiveSyncScenePacket>()
        broadcast.addListener(object : LiveSyncListener {
            override fun onScenePacket(scenePacket: LiveSyncScenePacket) { heard += scenePacket }
            override fun onColorInformationPacket(colorInformationPacket: LiveSyncColorInformationPacket) {}
        })
        StartSceneSync(sharing, UpdateSceneUseCase(a.sceneStore), GetSceneUseCase(a.sceneStore)).startSceneSync("s", "1234")
        try {
            // Packets with other codes are skipped. poll returns null after 10 seconds with
            // nothing heard, and the !! then fails the test.
            val packet = generateSequence { heard.poll(10, TimeUnit.SECONDS)!! }.first { it.liveSyncCode == "1234" }
            assertEquals(listOf("Studio", "Stage", "127.0.0.1"), listOf(packet.projectName, packet.sceneName, packet.ipAddress))

            val b = World(tmp.newFolder("b"))
            // b's project q, which has the same name Studio, is the target that importScene writes
            // into.
            b.projects["q"] = Project("q", "Studio", 1, 1, 0)
            val client = RemoteSyncClient()
            val scene = client.getSharableScene(packet.ipAddress, packet.projectName, packet.sceneName)!!
            val id = b.importer.importScene(scene, "q", scene.name)
            // The plot is fetched separately by the scene's plotId and stored under the same key a
            // uses, so the two byte arrays can be compared.
            b.plots["plot"] = client.exportBytes(packet.ipAddress, packet.projectName, scene.name, scene.plotId!!)!!

            assertEquals(listOf("Key", "Fill"), b.fixtures.values.filter { it.sceneId == id }.map { it.name })
            assertEquals(listOf("Front"), b.groups.values.map { it.name })
            assertEquals(listOf("Warm"), b.looks.values.map { it.name })
            assertArrayEquals(a.plots["plot"], b.plots["plot"])
            // A scene name that the server does not share answers null rather than throwing.
            assertEquals(null, client.getSharableScene(packet.ipAddress, packet.projectName, "Elsewhere"))
        } finally {
            sharing.stop()
        }
    }
}
