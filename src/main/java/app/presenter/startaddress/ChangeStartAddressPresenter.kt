/*
 * Validates and applies a DMX start address for a fixture, either typed by the user or found
 * automatically, and reports the result to a StartAddressView. Both entry points end in
 * validateAndApplyStartAddress, which checks the range 1..512 on the UI thread, writes the address
 * into fixture.footprint, then looks for overlaps on a background thread and posts them back to
 * the view. The view is held nullably, so every view call is skipped once detach has run.
 */
package app.presenter.startaddress

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.dmx.control.FixtureInfoFactory
import app.domain.cyretia.FixtureAddressFinder
import app.fixture.model.Fixture
import app.fixture.usecase.UniverseFixtureProvider
import app.io.service.FavoriteRepository
import app.language.UiString

class ChangeStartAddressPresenter(
    private var view: StartAddressView?,
    private val getUniverseForFixtureUseCase: FixtureInfoFactory,
    private val getFixturesForUniverseUseCase: UniverseFixtureProvider,
    private val collisionController: FavoriteRepository,
    private val findFreeStartAddressForFixtureUseCase: FixtureAddressFinder
) : StartAddressPresenter {

    override fun validateStartAddress(
        startAddressString: String,
        fixture: Fixture,
        onValidNewStartAddress: (newStartAddress: Int) -> Unit,
        onInvalidNewStartAddress: () -> Unit
    ) {
        // Old range and address errors are cleared first, so a message from an earlier input never
        // stays next to a new value.
        launchUi {
            try {
                view?.setRangeError(null)
                view?.setStartAddressError(null)
                view?.setErrorVisible(false)
                // Blank, non-numeric or Int-overflowing text throws NumberFormatException and
                // lands in the catch below.
                val startAddress = startAddressString.toInt()
                // valid
                validateAndApplyStartAddress(
                    fixture = fixture,
                    startAddress = startAddress,
                    onValid = onValidNewStartAddress,
                    onInvalid = onInvalidNewStartAddress
                )
            } catch (exception: NumberFormatException) {
                // invalid
                view?.setStartAddressError(UiString.INVALID.text)
                view?.setErrorVisible(true)
                // The caller learns of the parse failure the same way it learns of an out-of-range
                // value.
                onInvalidNewStartAddress.invoke()
            }
        }
    }

    override fun onFindEmptySlotClicked(fixture: Fixture, onSetNewStartAddress: (newStartAddress: Int) -> Unit) {
        // Busy is set on the calling thread and cleared on the UI thread after the background
        // search, on both the found and not-found paths.
        view?.setBusy(true)
        launchBackground {
            val freeStartAddress = findFreeStartAddress(fixture)
            launchUi {
                view?.setBusy(false)
                if (freeStartAddress == null) {
                    // no suitable start address found
                    view?.showToast(UiString.ADD_FIXTURE_MANUALLY_SETTINGS_NO_FREE_SLOT_FOUND.text)
                } else {
                    // A found address that still fails the range check raises an exception instead
                    // of showing a range error.
                    val onInvalid: () -> Unit = {
                        throw IllegalArgumentException("Free start address is invalid.")
                    }
                    // validate & apply
                    validateAndApplyStartAddress(
                        fixture = fixture,
                        startAddress = freeStartAddress,
                        onValid = {
                            view?.setStartAddressField(it.toString())
                            onSetNewStartAddress.invoke(it)
                        },
                        onInvalid = onInvalid
                    )
                }
            }
        }
    }

    override fun detach() {
        // Background work that finishes after this reaches only null view calls, so it updates
        // nothing on screen.
        view = null
    }

    private fun findFreeStartAddress(fixture: Fixture): Int? {
        // find free area
        val fixtureInfo = getUniverseForFixtureUseCase.createFixtureInfo(fixture)
        // Only fixtures that are both locked and patched count as occupying addresses; the others
        // may be overlapped.
        val otherFixturesInUniverse = getFixturesForUniverseUseCase.getFixturesForUniverse(fixtureInfo)
            .filter { it.isLocked && it.isPatched }

        // 512 is the same upper channel limit that validateAndApplyStartAddress checks.
        return findFreeStartAddressForFixtureUseCase.findStartAddress(fixture, otherFixturesInUniverse, 512)
    }

    private fun validateAndApplyStartAddress(
        fixture: Fixture,
        startAddress: Int,
        onValid: (newStartAddress: Int) -> Unit,
        onInvalid: () -> Unit
    ) {
        // footprint is used as the start and dmxAddress as the channel count, so 500 with 16
        // channels ends at 500 + 16 - 1 = 515 > 512 and is rejected, shown as "500 - 515".
        if (startAddress < 1 || startAddress + fixture.dmxAddress - 1 > 512) {
            // out of range
            view?.setRangeError(UiString.ADD_FIXTURE_MANUALLY_SETTINGS_DMX_RANGE_ERROR.text)
            view?.setDmxRangeText("$startAddress - ${startAddress + fixture.dmxAddress - 1}")
            view?.setErrorVisible(true)
            onInvalid.invoke()
        } else {
            // valid

            val thisFixtureWithUpdatedFootprint = fixture
            val otherAffectedFixtures = mutableListOf<Fixture>()
            // The fixture is changed before onValid and before the overlap lookup, so both see the
            // new start address.
            fixture.footprint = startAddress
            onValid.invoke(startAddress)

            view?.setBusy(true)
            // onValid has already run at this point, so overlaps only produce a warning and do not
            // undo the change.
            launchBackground {
                // check for collisions
                val collisions = collisionController.listFavorites(fixture)
                for (temp in collisions) {
                    val otherAffectedFixture =
                        if (temp.affectedFixtures.second.id == thisFixtureWithUpdatedFootprint.id) {
                            temp.affectedFixtures.first
                        } else {
                            temp.affectedFixtures.second
                        }
                    otherAffectedFixtures.add(otherAffectedFixture)
                }

                launchUi {
                    if (otherAffectedFixtures.isNotEmpty()) {
                        // show collision warning
                        view?.setStartAddressError(UiString.OVERLAPPING.text)
                        // Overlapping fixtures are listed by start address, one line each with
                        // name and first and last channel.
                        view?.setRangeError(otherAffectedFixtures.sortedBy { it.footprint }.joinToString("\n") {
                            UiString.ADD_FIXTURE_MANUALLY_SETTINGS_COLLISION_ERROR.formatArgs(
                                it.name,
                                it.footprint,
                                it.footprint + it.dmxAddress - 1
                            )
                        })

                        view?.setErrorVisible(true)
                    }

                    // always show range in text
                    view?.setDmxRangeText("${fixture.footprint} - ${fixture.footprint + fixture.dmxAddress - 1}")

                    view?.setBusy(false)
                }
            }
        }
    }
}
