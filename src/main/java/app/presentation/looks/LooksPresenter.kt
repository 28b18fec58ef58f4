/*
 * Shows the looks of the current scene and handles every action on them. Looks are read and sorted
 * by a stored setting, turned into UILook rows (colors, current and changed flags, manual-change
 * flag, master label) in the background, and handed to the view on the UI thread. Applying a look
 * first asks for confirmation when fixtures need manual personality changes, runs the apply use
 * case, and then starts the inherited collision detection; when that completes, the captured
 * fixtures are re-enabled and the list is reloaded. The view is nullable and cleared by
 * detachView, so later results reach no view. Create, delete, rename, overwrite, sort and device
 * messages all end in a reload.
 */
package app.presentation.looks

import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colormode.ColorResult
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.DeviceException
import app.fixture.model.FixtureLike
import app.fixture.model.HsvColor
import app.fixture.model.Look
import app.fixture.model.PersonalityChange
import app.scene.model.parameter.LongParameter
import app.io.service.DeviceListener
import app.language.UiString
import app.livesync.commands.AddSceneListener
import app.look.sync.ApplyLookUseCase
import app.look.sync.CreateLookUseCase
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.look.sync.OverwriteLookUseCase
import app.look.sync.SaveLookUseCase
import app.sort.mode.SceneSortMode
import app.store.StateStore
import app.ui.model.UILook
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import collisiondetection.presentation.CollisionDetectionPresenter
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Presenter which controls a view that shows all looks that were created for the current scene.
 */
class LooksPresenter(
    private var view: ColorListView?,
    private val updateLookUseCase: SaveLookUseCase,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val createLookUseCase: CreateLookUseCase,
    private val applyLookUseCase: ApplyLookUseCase,
    private val overwriteLookUseCase: OverwriteLookUseCase,
    private val getLooksUseCase: GetLooksForSceneUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val deleteLookUseCase: DeleteLookUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val getColorInformationsForLookUseCase: GetColorInformationListUseCase,
    private val getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val swatchRepository: StateStore,
    detectCollisionInSceneUseCase: SceneCollisionProvider,
    findCollisionResolutionUseCase: CollisionResultProvider,
    resolveCollisionUseCase: CollisionApplier,
) : CollisionDetectionPresenter(
    view,
    detectCollisionInSceneUseCase,
    findCollisionResolutionUseCase,
    resolveCollisionUseCase
), DeviceListener {

    /**
     * Fixtures reported active by the last applyLook callback. It stays null until a look has been
     * applied, and then onNoCollisions only reloads.
     */
    private var colorControllables : List<FixtureLike>? = null

    init {
        // Registers this presenter for live-sync scene messages before the first load, off the
        // calling thread, so the constructor returns at once.
        launchBackground {
            addLiveSyncSceneListenerUseCase.addSceneListener(this@LooksPresenter)
            refreshLooks()
        }
    }
    
    /**
     * Runs as the completion passed to detectFirstCollision. It re-enables DMX for the fixtures
     * captured during applyLook, then reloads the list.
     */
    private fun onNoCollisions() {
        launchBackground {
            colorControllables?.also {
                temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(it, true)
            }

            refreshLooks()
        }
    }
    
    private fun refreshLooks() {
        // The busy state is set on the UI thread before the load starts. showLooks sets it again
        // and clears it only when the rows are ready.
        launchUi { view?.setBusy(true) }
        launchBackground {
            val looks = getSortedLooks()
            launchUi { showLooks(looks) }
        }
    }
    
    private fun showLooks(looks: List<Look>) {
        view?.setBusy(true)
        
        launchBackground {
            // The scene is read once per call and shared by every row built below.
            val scene = getCurrentSceneUseCase.run()
            
            val uiLooks = looks.map { look ->
                val colorInformations = getColorInformationsForLookUseCase.getColorInformationList(look.id)
                
                // Colors come from the swatch state of each color information; only ColorResult
                // states that are not blacked out give a color.
                val colors = colorInformations.map{
                    swatchRepository.getState(it)
                }.filter {
                    !it.blackout
                }.filterIsInstance<ColorResult>().map {
                    it.hsvColor
                }.let {
                    // Pads the colors to at least two entries. No color gives two black HsvColor
                    // values, one color is doubled ([c] becomes [c, c]), and two or more pass
                    // through unchanged.
                    if(it.isEmpty()) {
                        listOf(HsvColor(0.0, 0.0, 0.0), HsvColor(0.0, 0.0, 0.0))
                    } else if(it.size == 1) {
                        listOf(it[0], it[0])
                    } else {
                        it
                    }
                }
                
                // A look counts as current when its id equals scene.currentLookId. The update
                // option appears only if that current look also has changes.
                val isExistingLookThatAlreadyHasChanges = look.id == scene.currentLookId
                val shouldShowUpdateLook = isExistingLookThatAlreadyHasChanges && scene.currentLookHasChanged
                
                // This is the same check applyLook uses, so each row costs a further
                // color-information and fixture query.
                val manualPersonalityChanges =
                    getManualPersonalityChangesRequiredToApplyLook(look).isNotEmpty()
                
                val masterString = with(look.masterIntensity) {
                    // The label is empty at exactly full intensity or under master blackout.
                    // Otherwise it is a rounded percentage, for example 0.456 becomes 45.6 and
                    // shows as "46%".
                    if (this == 1.0 || look.masterBlackout) {
                        ""
                    } else {
                        "${(look.masterIntensity * 100).roundToInt()}%"
                    }
                }
                
                UILook(
                    look,
                    isExistingLookThatAlreadyHasChanges,
                    shouldShowUpdateLook,
                    manualPersonalityChanges,
                    colors,
                    masterString
                )
            }
            
            launchUi {
                view?.setBusy(false)
                view?.showGroups(uiLooks)
            }
        }
    }
    
    private fun confirmManualPersonalityChanges(
        uiLook: UILook,
        personalityChanges: List<PersonalityChange>
    ) {
        // Lists one fixture and its new personality per line. Confirming calls applyLook with
        // force set to true, which skips this check.
        view?.showDialog(
            UiString.APPLY_LOOK_MANUAL_PERSONALITY_CHANGES.formatArgs(
                uiLook.look.name,
                personalityChanges.joinToString(separator = "\n") { personalityChange ->
                    UiString.MANUAL_PERSONALITY_CHANGE.formatArgs(
                        personalityChange.fixture.name,
                        personalityChange.newPersonality.name
                    )
                }),
            UiString.MANUAL_CHANGE_REQUIRED.text,
            "ic_manual_24dp",
            UiString.MANUAL_CHANGES_CONFIRM.text,
            { applyLook(uiLook, true) },
            cancelable = true)
    }
    
    private fun startDetectCollision() {
        // The scene is read in the background, but detection is started on the UI thread.
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            launchUi {
                detectFirstCollision(scene) {
                    onNoCollisions()
                }
            }
        }
    }

    fun applyLook(uiLook: UILook, force: Boolean) {
        view?.setBusy(true)
        
        launchBackground {
            // This query runs on every call, but its result only blocks the apply when force is
            // false.
            val manualPersonalityChanges = getManualPersonalityChangesRequiredToApplyLook(uiLook.look)
            
            // When changes are needed and not forced, the busy state is cleared, the dialog is
            // shown, and the look is not applied.
            if (!force && manualPersonalityChanges.isNotEmpty()) {
                launchUi {
                    view?.setBusy(false)
                    confirmManualPersonalityChanges(uiLook, manualPersonalityChanges)
                }
                return@launchBackground
            }
            
            try {
                // The callback keeps the active fixtures for onNoCollisions and starts collision
                // detection on the UI thread. The reload below runs after run returns.
                applyLookUseCase.run(uiLook.look) { activeFixtures ->
                    colorControllables = activeFixtures

                    launchUi {
                        startDetectCollision()
                    }
                }
                
                refreshLooks()
            } catch (e: DeviceException) {
                // Only DeviceException from the apply or the reload is caught here and passed to
                // the view.
                launchUi { view?.showError(e) }
            }
        }
    }
    
    fun createLook(name: String) {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            createLookUseCase.createLook(scene.id, name)
            
            // The reload is queued on the UI thread once the look has been stored.
            launchUi { refreshLooks() }
        }
    }
    
    fun deleteLook(uiLook : UILook) {
        view?.setBusy(true)
        launchBackground {
            deleteLookUseCase.deleteLook(uiLook.look.id)
            refreshLooks()
        }
    }
    
    fun detachView() {
        view = null
    }
    
    /**
     * Only color information with a current color mode name is kept, so the non-null assertion
     * below holds. Fixtures with no matching information add nothing, and the changes from all
     * fixtures are flattened into one list.
     */
    private suspend fun getManualPersonalityChangesRequiredToApplyLook(look: Look)
    : List<PersonalityChange> {
        val colorInformation =
            getColorInformationsForLookUseCase.getColorInformationList(look.id)
                .filter { it.currentColorModeName != null }
        
        
        val scene = getCurrentSceneUseCase.run()
        
        return getColorControllablesUseCase.getColorControllablesForScene(scene.id).flatMap { fixture ->
            val information =
                colorInformation.find { information -> information.colorControllableId == fixture.id }

            information?.run{
                getManualPersonalityChangesRequiredForColorModeChangeUseCase.getColorModeChanges(fixture.id, information.currentColorModeName!!)
            } ?: emptyList()
        }
    }
    
    private suspend fun getSortedLooks(): List<Look> {
        val scene = getCurrentSceneUseCase.run()
        val looks = getLooksUseCase.getLooksForScene(scene.id)
        
        val appSetting =
            getAppSettingUseCase.getAppSetting("current_look_sorting") as LongParameter
        
        // The sort mode is kept as an enum ordinal in the timestamp field of the LongParameter
        // setting. A stored value N selects SceneSortMode.values()[N], and a value out of range
        // throws.
        val sceneSortMode = SceneSortMode.values()[appSetting.timestamp.toInt()]
        
        return when (sceneSortMode) {
            // Names sort ascending, while creation dates sort newest first.
            SceneSortMode.BY_NAME -> looks.sortedBy { it.name }
            SceneSortMode.BY_CREATION_DATE -> looks.sortedByDescending { it.createdAt }
        }
    }
    
    fun onCreateLookButtonClicked() {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            
            // Shows the scene's total count of looks ever created, which can exceed the number of
            // looks shown.
            launchUi { view?.showSelectedCount(scene.totalNumberOfLooksCreated) }
        }
    }
    
    fun onLookSelected(uiLook: UILook) {
        view?.setBusy(true)
        
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            // A pending change to the current look makes the view show the look instead of
            // applying it. Otherwise the apply is unforced, so the personality confirmation can
            // still appear.
            val showDialog = scene.currentLookId != null && scene.currentLookHasChanged
            
            launchUi {
                view?.setBusy(false)
                
                if (showDialog) {
                    view?.showLook(uiLook)
                } else {
                    applyLook(uiLook, false)
                }
            }
        }
    }
    
    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val appSetting =
                getAppSettingUseCase.getAppSetting("current_look_sorting") as LongParameter
            
            // Reads the same stored ordinal as getSortedLooks and hands the mode to the view.
            val sceneSortMode = SceneSortMode.values()[appSetting.timestamp.toInt()]
            
            launchUi {
                view?.setBusy(false)
                view?.showZalmeVex(sceneSortMode)
            }
        }
    }
    
    fun renameLook(uiLook: UILook, newName : String) {
        // The name is set on the shared Look object before saving, so saveLook stores newName.
        uiLook.look.name = newName
        view?.setBusy(true)
        launchBackground {
            updateLookUseCase.saveLook(uiLook.look)
            // After the save, the in-memory object is left with an empty name. The displayed name
            // comes from the reload.
            uiLook.look.name = "" // hack!?!
            
            refreshLooks()
        }
    }
    
    fun searchLook(lookName: String) {
        view?.setBusy(true)
        launchBackground {
            val looks = getSortedLooks().filter {
                // Case-insensitive substring match, with both sides lowercased in the default
                // locale and applied after sorting. For example "red" matches "Dark Red", and an
                // empty query keeps every look.
                it.name.lowercase(Locale.getDefault()).contains(lookName.lowercase(Locale.getDefault()))
            }
            
            launchUi {
                showLooks(looks)
            }
        }
    }
    
    fun sortLooks(sortingOption: SceneSortMode) {
        view?.setBusy(true)
        
        launchBackground {
            val appSetting =
                getAppSettingUseCase.getAppSetting("current_look_sorting") as LongParameter
            // Stores the ordinal of the chosen mode in the field getSortedLooks reads, so the
            // reload that follows uses it.
            appSetting.timestamp = SceneSortMode.values().indexOf(sortingOption).toLong()
            
            updateAppSettingUseCase.updateAppSetting(appSetting)
            
            refreshLooks()
        }
    }
    
    override fun onDeviceMessage(newSceneId: String) {
        // Every device message triggers a reload, whatever newSceneId holds.
        refreshLooks()
    }
    
    override fun onReady() {
    
    }

    fun updateLook(uiLook: UILook) {
        view?.setBusy(true)
        launchBackground {
            // The reload runs only after overwriteLook returns, so the rows show the overwritten
            // look.
            overwriteLookUseCase.overwriteLook(uiLook.look)
            refreshLooks()
        }
    }
}
