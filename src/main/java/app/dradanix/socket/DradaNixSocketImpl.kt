/*
 * Adapts a java.net DatagramSocket to DradaNixSocket. start binds a broadcast-capable socket and
 * runs a background loop that passes each datagram to the callback. send reports any error through
 * onFailure, and close ends the loop by clearing opened.
 */
package app.dradanix.socket

import app.concurrency.launchBackground
import app.fixture.util.logInfo
import dradanix.net.DradaNixSocket
import dradanix.net.UdpPacket
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketException

class DradaNixSocketImpl : DradaNixSocket {

	private lateinit var socket: DatagramSocket
	/**
	 * It is volatile because the background loop reads it while close clears it from another
	 * thread.
	 */
	@Volatile
	private var opened = false

	private val bufferSize = 2048

	override fun start(port: Int, onPacketReceived: (packet: UdpPacket) -> Unit) {
		// The socket is created unbound so that reuseAddress can be set before bind.
		socket = DatagramSocket(null as SocketAddress?)
		socket.reuseAddress = true
		socket.bind(InetSocketAddress(port))
		socket.broadcast = true

		opened = true
		logInfo("Socket opened on port $port")

		launchBackground {
			while (isReceiving()) {

				val data = ByteArray(bufferSize)
				val packet = DatagramPacket(data, data.size)

				try {
					socket.receive(packet)
					// Only the received bytes are copied, so a 10-byte datagram arrives as a
					// 10-byte array rather than a 2048-byte one.
					onPacketReceived(UdpPacket(packet.address.hostAddress, packet.port, packet.data.copyOfRange(packet.offset, packet.offset + packet.length)))
				} catch (e: SocketException) {
					// Closing the socket interrupts receive(); only that case is swallowed
					if (e.message?.contains("Socket closed") != true) {
						throw e
					}
				}
			}
		}
	}

	override fun isOpen() = opened

	override fun send(packet: UdpPacket, onFailure: (Exception) -> Unit) {
		try {
			socket.send(DatagramPacket(packet.data, packet.data.size, InetAddress.getByName(packet.ipAddress), packet.port))
		} catch (e: Exception) {
			onFailure(e)
		}
	}

	override fun close() {
		if (opened) {
			opened = false
			logInfo("Socket closed on port ${socket.localPort}")
			socket.close()
		}
	}

	fun isReceiving() = opened
}
