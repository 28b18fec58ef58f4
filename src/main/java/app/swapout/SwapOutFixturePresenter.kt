/*
 * Lets the user pick another fixture of the same model in the current scene, whose patch settings
 * the fixture identified by fixtureId then takes over; the picked fixture is deleted afterwards.
 * On creation it registers itself as a live-sync scene listener, shows a warning naming the
 * fixtureId fixture and loads the candidate list, while detach unregisters it and drops the view.
 * Data access runs inside launchBackground, and view updates are posted back through launchUi. The
 * detached flag and the listener add and remove calls share the presenter's monitor, so a detach
 * that runs first stops the later registration.
 */
package app.swapout

import app.colorcontrol.usecase.BlinkUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.PatchException
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.UpdateFixtureUseCase
import app.io.service.DeviceListener
import app.language.UiString
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.ui.model.FixtureState
import app.ui.model.UiFixture
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

class SwapOutFixturePresenter(
    private val getFixtureUseCase: FixtureGetter,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val blinkUseCase: BlinkUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val deleteFixtureUseCase: FixtureDeleter,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val fixtureId: String,
    private var view: SwapOutView?
) : SwapOutPresenter, DeviceListener {

    /**
     * The candidate chosen for replacement; confirm is enabled only while this is non-null, and
     * refreshList flags the matching row through needsManualPersonalityChange.
     */
    private var selectedFixture: UiFixture? = null
    private var detached = false

    init {
        view?.setBusy(true)
        launchBackground {
            // Checking detached under the same lock as detach keeps the listener from being added
            // after it was already removed.
            synchronized(this@SwapOutFixturePresenter) {
                if (!detached) addLiveSyncSceneListenerUseCase.addSceneListener(this@SwapOutFixturePresenter)
            }
            val fixtureToSwapOut = getFixtureUseCase.getFixture(this@SwapOutFixturePresenter.fixtureId)
            launchUi {
                val text = UiString.SWAP_OUT_FIXTURE_TO_BE_REPLACED.formatArg(fixtureToSwapOut.name)
                view?.showWarning(text)
                refreshList()
            }
        }
    }

    /**
     * After this, pending launchUi blocks still run but do nothing, because every view call goes
     * through view?.
     */
    override fun detach() {
        synchronized(this) {
            detached = true
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
        }
        view = null
    }

    override fun onFixtureSelected(uiFixture: UiFixture) {
        // A flagged row becomes the selection; an unflagged row clears it only if it is the
        // current selection. For example, with A selected, tapping an unflagged B leaves A
        // selected and confirm enabled.
        if (uiFixture.needsManualPersonalityChange) {
            selectedFixture = uiFixture
        } else {
            if (selectedFixture?.fixture?.id == uiFixture.fixture.id) selectedFixture = null
        }
        view?.setConfirmEnabled(selectedFixture != null)
        refreshList()
    }

    override fun confirmSelection() {
        view?.setBusy(true)
        launchBackground {
            val fixtureToSwapInto = this@SwapOutFixturePresenter.getFixtureUseCase.getFixture(fixtureId)
            // Relies on a selection existing, which holds while confirm is enabled only for a
            // non-null selectedFixture.
            val fixtureToReplace = this@SwapOutFixturePresenter.getFixtureUseCase.getFixture(selectedFixture!!.fixture.id)
            // Copies the patch-related fields of the selected fixture onto the fixtureId fixture,
            // which is marked patched.
            fixtureToSwapInto.isPatched = true
            fixtureToSwapInto.portId = fixtureToReplace.portId
            fixtureToSwapInto.footprint = fixtureToReplace.footprint
            fixtureToSwapInto.modelId = fixtureToReplace.modelId
            fixtureToSwapInto.dmxAddress = fixtureToReplace.dmxAddress
            fixtureToSwapInto.uid = fixtureToReplace.uid
            fixtureToSwapInto.definition = fixtureToReplace.definition
            fixtureToSwapInto.isPinned = fixtureToReplace.isPinned
            // Saved before its color information is read, so that read sees the fixture with its
            // new model and definition.
            this@SwapOutFixturePresenter.updateFixtureUseCase.update(fixtureToSwapInto)
            val currentColorInformation = this@SwapOutFixturePresenter.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixtureToSwapInto.id)

            // A pinned fixture takes over the color mode of the fixture it replaces
            if (fixtureToSwapInto.isPinned) {
                val newColorModeName = this@SwapOutFixturePresenter.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixtureToReplace.id).currentColorModeName
                currentColorInformation.currentColorModeName = newColorModeName
                this@SwapOutFixturePresenter.updateColorInformationUseCase.updateColorInformation(currentColorInformation, true)
            } else {
                // Unpinned fixtures keep their own color mode and pass an extra true flag to the
                // update.
                this@SwapOutFixturePresenter.updateColorInformationUseCase.updateColorInformation(currentColorInformation, true, true)
            }

            // now let's delete the previously selected fixture
            this@SwapOutFixturePresenter.deleteFixtureUseCase.deleteFixture(fixtureToReplace)
            launchUi {
                view?.setBusy(false)
                view?.showMessage(UiString.SWAP_OUT_FIXTURE_SUCCESS.text)
                view?.dismiss()
            }
        }
    }

    /**
     * Blinks with the row's isSelected value; only PatchException is caught and shown, other
     * exceptions are not handled here.
     */
    override fun onBlinkFixtureChange(uiFixture: UiFixture) {
        launchBackground {
            try {
                blinkUseCase.run(uiFixture.fixture, uiFixture.isSelected)
            } catch (e: PatchException) {
                launchUi {
                    view?.showError(e)
                }
            }
        }
    }

    /**
     * A live-sync notification closes the dialog with an explanatory message.
     */
    override fun onReady() {
        launchUi {
            view?.showMessage(UiString.DIALOG_CLOSED_BECAUSE_OF_LIVE_SYNC.text)
            view?.dismiss()
        }
    }

    override fun onDeviceMessage(newSceneId: String) {}

    /**
     * Candidates are the current scene's fixtures, minus the fixtureId fixture, limited to its
     * modelId. Each row gets that model's manufacturer, name and icon. An empty list shows the
     * no-fixture text with the model name, and null hides it.
     */
    private fun refreshList() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val fixtureWhichShouldGetSwappedOut = getFixtureUseCase.getFixture(fixtureId)
            val fixtureModelOfFixture = getFixtureModelUseCase.getProfile(fixtureWhichShouldGetSwappedOut.modelId)
            val fixtureList = getFixturesForSceneUseCase.getFilteredFixturesForScene(scene.id, false, true)
                .filter { it.id != fixtureWhichShouldGetSwappedOut.id && it.modelId == fixtureWhichShouldGetSwappedOut.modelId }
            val fixtures = fixtureList.map { fixture ->
                UiFixture(
                    fixture = fixture,
                    state = FixtureState.READY,
                    isSelected = fixture.isDisabled,
                    needsManualPersonalityChange = fixture.id == selectedFixture?.fixture?.id,
                    subtitle = "${fixtureModelOfFixture.manufacturer} - ${fixtureModelOfFixture.name}",
                    profileIconName = fixtureModelOfFixture.iconName
                )
            }
            launchUi {
                view?.showNoFixtureMessage(if (fixtures.isEmpty()) {
                    UiString.SWAP_OUT_FIXTURE_NO_FIXTURE_FOUND.formatArg(fixtureModelOfFixture.name)
                } else null)
                view?.showFixtures(fixtures)
                view?.setBusy(false)
            }
        }
    }
}
