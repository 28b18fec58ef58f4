/*
 * Presents the settings that a group of fixtures, loaded by id, have in common, lets the user edit
 * them, and relays the results to the selection view. The init block registers for live-sync scene
 * events and loads the fixtures. It then computes the shared visible settings, decides whether a
 * shared start-address field can be shown, and updates the view on the UI thread. Setting and
 * start-address changes run in the background and end by clearing the busy flag or showing an
 * error. Start-address validation and slot search go to the wrapped StartAddressPresenter, and
 * detach unregisters the listener under the same lock used at registration.
 */
package app.cyretia.presenter

import app.concurrency.allHaveEqual
import app.fixture.model.DeviceException
import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.fixture.model.ListSetting
import app.fixture.model.Scene
import app.io.service.DeviceListener
import app.io.service.DeviceRepository
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.dmx.control.FixtureInfoFactory
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.UpdateStartAddressUseCase
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.domain.scene.GetSceneUseCase
import app.language.UiString
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.presenter.startaddress.StartAddressPresenter
import kotlinx.coroutines.delay

/**
 * StartAddressPresenter is implemented by delegation, so validateStartAddress,
 * onFindEmptySlotClicked and every member not overridden here go to changeStartAddressPresenter;
 * detach is overridden but still forwards.
 */
class CyreTiaPresenter(
    private val fixtureIds: List<String>,
    private var view: FixtureSelectionView?,
    private val getFixtureUseCase: FixtureGetter,
    private val getSceneUseCase: GetSceneUseCase,
    private val getCommonCyreTiaUseCase: GetCommonCyreTiaUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val updateStartAddressUseCase: UpdateStartAddressUseCase,
    private val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val getUniverseForFixtureUseCase: FixtureInfoFactory,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val profileController: DeviceRepository,
    private val changeStartAddressPresenter: StartAddressPresenter
) : StartAddressPresenter by changeStartAddressPresenter, DeviceListener {

    /**
     * Assigned in the background block of init and reassigned after each setting change; reading
     * it before the first load finishes throws UninitializedPropertyAccessException.
     */
    lateinit var fixtures: List<Fixture>
    lateinit var settings: List<FixtureItem>
    /**
     * Read and written under the presenter's monitor, so a detach racing with init cannot leave
     * the listener registered after removal.
     */
    private var detached = false

    init {
        view?.setBusy(true)

        launchBackground {
            synchronized(this@CyreTiaPresenter) {
                // If detach already ran, the listener is not added, because the removal has
                // already happened and will not be repeated.
                if (!detached) addLiveSyncSceneListenerUseCase.addSceneListener(this@CyreTiaPresenter)
            }

            try {
                // fixtureIds must be non-empty, since first() below throws on an empty list.
                fixtures = fixtureIds.map(getFixtureUseCase::getFixture).toMutableList()

                // The !! turns a missing scene into a NullPointerException, which the
                // DeviceException handler does not catch.
                setFixtureUpdate(getSceneUseCase.getScene(fixtures.first().sceneId)!!)

                settings =
                    getCommonCyreTiaUseCase.run(fixtures, applyToAll = true).filter { it.visible }
                val pinnedFixtures = fixtures.filter { it.isPinned }

                // The field is shown for a single fixture, or when all fixtures agree on colour
                // mode, footprint, DMX address, profile name and fixture info; two fixtures with
                // footprints 8 and 16, for example, hide it.
                val showStartAddressField =
                    fixtures.size == 1
                            || (fixtures.allHaveEqual { it.currentColorModeName }
                            && fixtures.allHaveEqual { it.footprint }
                            && fixtures.allHaveEqual { it.dmxAddress }
                            && fixtures.allHaveEqual { getFixtureModelUseCase.getProfile(it.modelId).name }
                            && fixtures.allHaveEqual { getUniverseForFixtureUseCase.createFixtureInfo(it) })

                launchUi {
                    if (pinnedFixtures.isNotEmpty()) {
                        // A single pinned fixture that is also the only fixture clears the
                        // selection instead of being listed as selectable.
                        if (pinnedFixtures.size == 1 && fixtures.size == 1) {
                            view?.clearSelection()
                        } else {
                            view?.showSelectable(pinnedFixtures)
                        }
                    }
                    view?.setEmptyVisible(showStartAddressField)
                    if (showStartAddressField) {
                        // The field is filled from footprint, not dmxAddress.
                        view?.setStartAddressField(fixtures.first().footprint.toString())
                    }
                    view?.showChosen(settings)
                    view?.setBusy(false)
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
            }
        }
    }

    /**
     * Builds a new Fixture from the first fixture's fields in constructor order, so the
     * start-address helpers receive an object separate from the list entry.
     */
    private fun copyFirstFixture(): Fixture {
        val first = fixtures.first()
        return Fixture(
            first.id,
            first.sceneId,
            first.name,
            first.portId,
            first.isLocked,
            first.isPatched,
            first.currentColorModeName,
            first.dmxAddress,
            first.footprint,
            first.modelId,
            first.uid,
            first.pan,
            first.tilt,
            first.isVirtual,
            first.isDisabled,
            first.definition,
            first.isPinned
        )
    }

    fun changeSetting(setting: FixtureItem, option: String) {
        // Choosing the option already selected in a list setting does nothing: no busy state, no
        // background work.
        if (setting is ListSetting && setting.selectedOption == option) return

        view?.setBusy(true)

        launchBackground {
            try {
                if (setting.name == "Prefer 16 Bit Mode") {
                    // Only the first fixture's model is queried for its scenes.
                    val modeChangePersonalities = profileController.getScenes(fixtures.first().modelId)

                    // The setting cannot be applied when the model offers no 16 bit mode
                    if (modeChangePersonalities.none { it.is16Bit }) {
                        launchUi {
                            view?.setBusy(false)
                            view?.showDialog(UiString.FIXTURE_NO_16_BIT_SUPPORT.text, negativeText = UiString.OK.text, onNegative = { view?.showChosen(settings) })
                        }
                        // Returns from the coroutine only, so no update runs; the dialog's
                        // negative button redraws the unchanged settings.
                        return@launchBackground
                    }
                }

                updateColorControllableSettingsUseCase.run(
                    fixtures,
                    setting.name,
                    option,
                    true
                )

                // Settings are recomputed before the fixtures are reloaded, so they are built from
                // the fixture objects held before the update.
                settings = getCommonCyreTiaUseCase.run(fixtures, applyToAll = true).filter { it.visible }
                fixtures = fixtureIds.map(getFixtureUseCase::getFixture).toMutableList()

                // Reruns input validation with the reloaded first fixture's footprint, so the
                // progress and search controls reflect the new state.
                onStartAddressInputChanged(fixtures.first().footprint.toString())

                launchUi {
                    view?.showChosen(settings)
                    view?.setBusy(false)
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.setBusy(false)
                    view?.showError(e)
                }
            }
        }
    }

    /**
     * Progress and search are hidden and the selection error shown before validation runs; each
     * outcome path below clears the busy flag.
     */
    fun onStartAddressInputConfirmed(startAddressString: String) {
        view?.setProgressVisible(false)
        view?.setSearchEnabled(false)
        view?.showSelectionError()
        view?.setBusy(true)

        validateStartAddress(startAddressString, copyFirstFixture(), onValidNewStartAddress = { startAddress ->
            launchBackground {
                try {
                    // Output is disabled for all fixtures before any address changes and
                    // re-enabled in finally, with control = true, even if an update throws; the
                    // 100 ms delay separates the disable from the first address update.
                    temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, false)
                    try {
                        delay(100)
                        fixtures.forEach {
                            updateStartAddressUseCase.run(it, startAddress, informUser = true)
                        }
                    } finally {
                        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, true, control = true)
                    }
                    launchUi { view?.setBusy(false) }
                } catch (e: DeviceException) {
                    launchUi {
                        view?.setBusy(false)
                        view?.showError(e)
                    }
                }
            }
        }, onInvalidNewStartAddress = {
            launchUi {
                view?.setBusy(false)
                view?.showToast(UiString.FIXTURE_SETTINGS_INVALID_START_ADDRESS.text)
            }
        })
    }

    /**
     * Throws if the fixtures have not been loaded yet.
     */
    fun showStartAddress() {
        view?.setStartAddressField(fixtures.first().footprint.toString())
    }

    fun refreshStartAddress() {
        // The slot that is found is only written into the field; nothing is applied until the
        // input is confirmed.
        onFindEmptySlotClicked(copyFirstFixture(), onSetNewStartAddress = { startAddress ->
            launchUi {
                view?.setStartAddressField(startAddress.toString())
            }
        })
    }

    fun onStartAddressInputChanged(startAddressString: String) {
        validateStartAddress(startAddressString, copyFirstFixture(), onValidNewStartAddress = { startAddress ->
            launchUi {
                // A valid value equal to the first fixture's footprint makes both flags false, any
                // other valid value makes them true; with footprint 8, input "8" gives false and
                // "9" gives true.
                view?.setProgressVisible(startAddress != fixtures.first().footprint)
                view?.setSearchEnabled(startAddress != fixtures.first().footprint)
            }
        }, onInvalidNewStartAddress = {
            launchUi {
                // Invalid input hides progress but still enables search.
                view?.setProgressVisible(false)
                view?.setSearchEnabled(true)
            }
        })
    }

    fun setFixtureUpdate(scene: Scene) {
    }

    override fun detach() {
        // Forwards detach to the wrapped presenter first, then sets the flag and removes the
        // listener under the lock; view is nulled last, so later callbacks make no view calls.
        changeStartAddressPresenter.detach()

        synchronized(this) {
            detached = true
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this@CyreTiaPresenter)
        }

        view = null
    }

    override fun onReady() {
        // When this event arrives, the view shows the live-sync message and closes itself on the
        // UI thread.
        launchUi {
            view?.showMessage(UiString.DIALOG_CLOSED_BECAUSE_OF_LIVE_SYNC.text)
            view?.close()
        }
    }

    override fun onDeviceMessage(newSceneId: String) {
    }
}
