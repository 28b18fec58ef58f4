/*
 * Sends objects as JSON over UDP to a configured broadcast address, and listens on the same port
 * for live-sync packets that it passes to registered listeners. start runs once until stop,
 * opening the socket in a background task and sorting each datagram into a color-information or
 * scene packet. The listener list is shared between registration and background dispatch, so every
 * access locks it.
 */
package app.livesync.broadcast

import app.concurrency.launchBackground
import app.fixture.util.BytesCodec
import app.fixture.util.logThrowable
import app.fixture.util.logVerbose
import app.sync.LiveSyncListener
import app.usecase.settings.GetAppSettingUseCase
import dradanix.net.DradaNixSocket
import dradanix.net.UdpPacket
import app.scene.model.parameter.TextParameter
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncColorInformationPacket
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncScenePacket
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class LiveSyncBroadcast(
	private val getAppSettingUseCase: GetAppSettingUseCase,
	private val socket: DradaNixSocket,
	private val stringUtil: BytesCodec
) {
	private val json = Json
	private val listeners = mutableListOf<LiveSyncListener>()
	/**
	 * Guards start against a second call until stop resets it.
	 */
	private var started = false

	fun addListener(listener: LiveSyncListener) {
		synchronized(listeners) { listeners.add(listener) }
	}

	fun removeListener(listener: LiveSyncListener) {
		synchronized(listeners) { listeners.remove(listener) }
	}

	fun <T>broadcast(obj: T, serializer: SerializationStrategy<T>) {
		// The address is read on every call, so a changed setting applies to the next send; it
		// must be a TextParameter or the cast throws.
		val host = (getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter).value
		// Sending and listening both use this port.
		val port = 51987
		// The JSON text is turned into bytes for the datagram payload.
		val jsonStr = stringUtil.decodeToBytes(json.encodeToString(serializer, obj).toString())
		val packet = UdpPacket(host, port, jsonStr)
		// Send failures are only logged, so broadcast never reports them to its caller.
		socket.send(packet) { logThrowable(it) }
	}

	fun start() {
		if (started) return
		started = true
		try {
			launchBackground {
				// Each datagram is tried as a color information packet first, then as a scene packet
				socket.start(51987) {
					var colorInfo: LiveSyncColorInformationPacket? = null
					try {
						// A failed decode is swallowed, leaving colorInfo null so the datagram
						// falls through to the scene attempt.
						colorInfo = json.decodeFromString(LiveSyncColorInformationPacket.serializer(), stringUtil.decodeToString(it.data))
					} catch (ignored: Exception) {}

					try {
						// A packet without a colorControllableUniqueName is not treated as color
						// information and goes on to the scene attempt.
						if (colorInfo?.colorControllableUniqueName != null) {
							launchBackground {
								logVerbose("Color information broadcast received: $colorInfo")
								// The list is copied under the lock and iterated outside it, so
								// listeners can add or remove themselves during a callback.
								synchronized(listeners) { listeners.toList() }.forEach { listener ->
									listener.onColorInformationPacket(colorInfo)
								}
							}
							// Ends handling of this datagram so it is never also parsed as a scene
							// packet.
							return@start
						}
					} catch (e: Exception) {
						logThrowable(e)
						return@start
					}

					var livesyncPacket: LiveSyncScenePacket? = null
					try {
						livesyncPacket = json.decodeFromString(LiveSyncScenePacket.serializer(), stringUtil.decodeToString(it.data))
					} catch (ignored: Exception) {	}

					try {
						// If neither decode succeeded, the datagram is dropped without logging.
						livesyncPacket?.let { packet ->
							launchBackground {
								synchronized(listeners) { listeners.toList() }.forEach { listener ->
									listener.onScenePacket(packet)
								}
							}
							return@start
						}
					} catch (e: Exception) {
						logThrowable(e)
						return@start
					}
				}
			}
		} catch (e: Exception) {
			logThrowable(e)
		}
	}

	fun stop() {
		// Clearing the flag lets start be called again.
		started = false
		socket.close()
	}
}
