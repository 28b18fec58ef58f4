/*
 * Controls fixtures over a connection: connect first, then use the suspending calls that set
 * fixture state, color mode, start address and blinking, look up fixtures, or run code against a
 * device by id. Most of these operations have their own PatchException subclass, and each subclass
 * builds its message from the fixture's name, the target value and a reason.
 */
package app.io.service

import app.fixture.model.ZalmeVex
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.MessageException
import app.fixture.model.PatchException

interface FixtureController {

    /**
     * Kotlin does not check this, so callers must catch MessageException themselves.
     */
    @Throws(MessageException::class)
    fun connect()

    fun disconnect()

    suspend fun setFixtureState(
        fixture: ZalmeVex,
        active: Boolean,
        disconnected: Boolean
    )

    suspend fun findFixtureById(id: String): Fixture?

    suspend fun runOnDevice(id: String, run: () -> Unit)

    suspend fun setColorMode(fixture: FixtureLike, colorMode: ColorMode, skipPinned: Boolean)

    suspend fun setStartAddress(address: String, intAddress: Int)

    class ColorModeException(fixture: Fixture, colorMode: ColorMode, reason: String)
        : PatchException("Could not change color mode of " +
            "${fixture.name} to ${colorMode.name}. Reason: $reason")

    /**
     * The message prints the Int address, so an address of 17 gives "...to 17. Reason: ...".
     */
    class StartAddressException(fixture: Fixture, address: Int, reason: String)
        : PatchException("Could not update start address of " +
            "${fixture.name} to $address. Reason: $reason")

    /**
     * blinking=true gives "Could not blink <fixture>", and blinking=false gives "Could not stop
     * blinking <fixture>".
     */
    class BlinkException(fixture: Fixture, blinking: Boolean, reason: String)
        : PatchException("Could not ${if (blinking) "blink" else "stop blinking"} " +
            "${fixture.name}. Reason: $reason")

    /**
     * Unlike the other exceptions it takes no fixture, so the message holds only the reason.
     */
    class DeviceInfoException(reason: String) : PatchException(
        "Could not get device info. Reason: $reason"
    )

    suspend fun isConnected(fixture: Fixture): Boolean

    suspend fun setBlinking(fixture: Fixture, blinking: Boolean)

}
