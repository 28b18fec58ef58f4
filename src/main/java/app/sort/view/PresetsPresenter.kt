/*
 * Loads the saved presets, arranges them into titled groups according to a stored sort setting,
 * and pushes them to a PresetsView, also handling apply, rename, create, delete, export and search
 * requests from that view. Each action does its work inside launchBackground and passes results
 * back through launchUi, usually bracketed by setBusy(true) and setBusy(false). Two pieces of
 * state are shared by all methods: the nullable view and the list of selected controllable names
 * read once at construction. Create, rename, delete and delete-all each save, then call
 * backupPresets, then reload the list through refreshPresets.
 */
package app.sort.view

import app.colormode.ColorModeFactory
import app.colormode.ColorState
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.control.ApplyPresetUseCase
import app.domain.control.IsPresetApplicableUseCase
import app.domain.control.PresetCreator
import app.domain.control.PresetDeleter
import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.domain.control.SavePresetUseCase
import app.domain.parameter.GetParametersUseCase
import app.fixture.model.DeviceException
import app.fixture.model.FixtureLike
import app.fixture.model.PersonalityChange
import app.fixture.model.Preset
import app.language.UiString
import app.scene.model.parameter.LongParameter
import app.sort.mode.FixtureGroupSortMode
import app.store.SelectionStore
import app.ui.model.UIPreset
import app.ui.model.UiGroup
import app.ui.presets.PresetsView
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import cloud.dalrero.BackupPresetsToCloudUseCase

/**
 * The view is a var so that detachView can clear it, and every call on it goes through ?. so that
 * UI callbacks arriving after detach do nothing.
 */
class PresetsPresenter(
    private var view: PresetsView?,
    private val colorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val createPresetUseCase: PresetCreator,
    private val updatePresetUseCase: SavePresetUseCase,
    private val applyPresetUseCase: ApplyPresetUseCase,
    private val exportPresetsUseCase: PresetExporter,
    private val appSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val getAllPresetsUseCase: PresetListReader,
    private val colorControllableSupportsPresetUseCase: IsPresetApplicableUseCase,
    private val deletePresetUseCase: PresetDeleter,
    private val manualChangesUseCase: GetColorModeChangesUseCase,
    private val savePresetsToCloudUseCase: BackupPresetsToCloudUseCase,
    private val parametersUseCase: GetParametersUseCase,
    private val colorModeUseCase: GetColorModeUseCase,
    private val swatchCalculatorFactory: ColorModeFactory,

    selectedColorControllablesRepository: SelectionStore,
) {
    /**
     * This is a one-time copy of the selection store, so later selection changes are not seen by
     * this presenter. When it is empty, all() in buildUiPreset yields true, so every preset counts
     * as supported but gets no swatch.
     */
    private var selectedControllableNames = selectedColorControllablesRepository.getSelection().toList()

    init {
        // Loading starts as soon as the presenter is built, so the view passed in immediately goes
        // busy and then receives entries.
        refreshPresets()
    }

    /**
     * A preset is marked supported only if every selected name can apply it. The && short-circuit
     * skips the manual-change lookup for unsupported presets. The swatch is computed from the
     * first selected controllable's parameters in the preset's color mode. The selected flag
     * always starts false here, and refreshPresets may set it afterwards.
     */
    private fun buildUiPreset(preset: Preset): UIPreset {
        val presetSupported = selectedControllableNames.all { name ->
            colorControllableSupportsPresetUseCase.canApplyPreset(name, preset)
        }

        val requiresManualChanges = presetSupported && getManualChanges(preset).isNotEmpty()

        val swatch: ColorState? =
            if (presetSupported && selectedControllableNames.isNotEmpty()) {
                val controllable = colorControllableUseCase.getColorControllableOrThrow(selectedControllableNames.first())
                val colorMode = colorModeUseCase.getColorMode(preset.colorModeId)
                val parameters = parametersUseCase.getParameters(controllable, colorMode)
                val calculator = swatchCalculatorFactory.createMode(preset.colorModeName)
                calculator.createState(parameters)
            } else {
                null
            }

        return UIPreset(
            preset,
            presetSupported,
            false,
            requiresManualChanges,
            swatch
        )
    }

    /**
     * When selectedPreset is given, the item with the same id in each group is marked selected
     * before display. showPresets clears the busy state that is set here.
     */
    private fun refreshPresets(selectedPreset: Preset? = null) {
        this.view?.setBusy(true)

        launchBackground {
            val presetGroups = buildPresetGroups()
            // Inside firstOrNull, this.id still refers to the selectedPreset receiver, because
            // that lambda has no receiver of its own.
            selectedPreset?.apply {
                presetGroups.forEach { group ->
                    group.items.firstOrNull { it.preset.id == this.id }?.apply {
                        isSelected = true
                    }
                }
            }

            launchUi {
                showPresets(presetGroups)
            }
        }
    }

    /**
     * Confirming the dialog re-enters onPresetSelected with manualChangesConfirmed set to true,
     * which skips the manual-change check and applies the preset.
     */
    private fun showManualChangeDialog(uiPreset: UIPreset, manualChanges: List<PersonalityChange>) {
        view?.let { view ->
            val message = UiString.MANUAL_PERSONALITY_CHANGES.formatArgs(
                uiPreset.preset.colorModeName,
                manualChanges.joinToString("\n", transform = PersonalityChangeFormatter))
            view.showDialog(
                message = message,
                title = UiString.MANUAL_CHANGE_REQUIRED.text,
                iconName = "ic_manual_24dp",
                positiveText = UiString.MANUAL_CHANGES_CONFIRM.text,
                onPositive = {
                    onPresetSelected(uiPreset, true)
                },
                negativeText = UiString.CANCEL.text
            )
        }
    }

    /**
     * Used as the joinToString transform, so each change becomes one line naming the fixture and
     * its new personality.
     */
    private object PersonalityChangeFormatter: (@ParameterName(name = "it") PersonalityChange) -> CharSequence {
        override fun invoke(it: PersonalityChange): CharSequence {
           return UiString.MANUAL_PERSONALITY_CHANGE.formatArgs(it.fixture.name, it.newPersonality.name)
        }
    }

    private fun showPresets(uiGroups: List<UiGroup<UIPreset>>) {
        view?.showEntries(uiGroups, false)
        view?.setBusy(false)
    }

    /**
     * Resolves every selected name through the throwing lookup, so a name without a controllable
     * raises instead of being skipped. An empty selection passes an empty list.
     */
    private fun getManualChanges(preset: Preset): List<PersonalityChange> {
        val selectedControllables: MutableList<FixtureLike> = mutableListOf()
        selectedControllableNames.forEach { name ->
            selectedControllables += colorControllableUseCase.getColorControllableOrThrow(name)
        }

        return manualChangesUseCase.getColorModeChangesForControllables(selectedControllables, preset.colorModeName)
    }


    /**
     * The stored LongParameter value is used as an index into FixtureGroupSortMode.entries. For
     * example, 0 selects the first declared mode, and a value outside the entries range makes the
     * lookup throw. In color-mode grouping, the groups follow the order in which each mode first
     * appears in the unsorted list, and each group is sorted by name. For example, A(X), B(Y),
     * C(X) gives X:[A,C] and Y:[B]. The other modes return a single untitled group.
     */
    private fun buildPresetGroups(): List<UiGroup<UIPreset>> {
        val presets = getAllPresetsUseCase.getPresets()
        val sortModes = FixtureGroupSortMode.entries
        val currentSorting = sortModes[(appSettingUseCase.getAppSetting("current_preset_sorting") as LongParameter).timestamp.toInt()]

        val resultGroups: MutableList<UiGroup<UIPreset>> = mutableListOf()

        when (currentSorting) {
            FixtureGroupSortMode.BY_COLOR_MODE -> {
                val colorModeNames = presets.map { it.colorModeName }.distinct()
                val sortedPresets = presets.sortedWith(BySortKeyComparator)
                colorModeNames.forEach { colorModeName ->
                    val filteredPresets = sortedPresets.filter { it.colorModeName == colorModeName }
                    val uiPresets = filteredPresets.map { preset ->
                        buildUiPreset(preset)
                    }
                    resultGroups += UiGroup(colorModeName, uiPresets)
                }
            }
            FixtureGroupSortMode.BY_NAME -> {
                val sortedPresets = presets.sortedWith(ByNameComparator)
                val uiPresets = sortedPresets.map { preset ->
                    buildUiPreset(preset)
                }

                resultGroups += UiGroup(null, uiPresets)
            }
            FixtureGroupSortMode.BY_CREATION -> {
                val sortedPresets = presets.sortedWith(CreationDateDescComparator)
                val uiPresets = sortedPresets.map { preset ->
                    buildUiPreset(preset)
                }

                resultGroups += UiGroup(null, uiPresets)
            }
        }

        return resultGroups


    }

    /**
     * If there are unconfirmed manual changes, the dialog is shown and nothing is applied.
     * Otherwise the preset is applied to all selected names. The list is reloaded with this preset
     * marked only when the user had confirmed changes.
     */
    fun onPresetSelected(uiPreset: UIPreset, manualChangesConfirmed: Boolean) {
        view?.setBusy(true)

        launchBackground {
            // search manual changes
            val manualChanges = getManualChanges(uiPreset.preset)
            if (!manualChangesConfirmed && manualChanges.isNotEmpty()) {
                launchUi {
                    view?.setBusy(false)

                    showManualChangeDialog(uiPreset, manualChanges)
                }
                return@launchBackground
            }

            try {
                applyPresetUseCase.run(selectedControllableNames, uiPreset.preset)
                launchUi {
                    view?.setBusy(false)
                    if (manualChangesConfirmed) {
                        refreshPresets(uiPreset.preset)
                    }
                }
            } catch (e: DeviceException) {
                // Only DeviceException is caught. Any other exception from the apply call is not
                // handled here.
                launchUi {
                    view?.showError(e)
                }
            }
        }
    }

    /**
     * Reads the same stored index as buildPresetGroups so the view can show the sort mode
     * currently in use.
     */
    fun onSortButtonClicked() {
        view?.setBusy(true)

        launchBackground {
            val sortModes = FixtureGroupSortMode.entries
            val currentSorting = sortModes[(appSettingUseCase.getAppSetting("current_preset_sorting") as LongParameter).timestamp.toInt()]

            launchUi {
                view?.setBusy(false)
                view?.showItem(currentSorting)
            }
        }

    }

    /**
     * The name is changed on the shared Preset object before it is saved, so the displayed item
     * already holds the new name before the refresh.
     */
    fun renamePreset(uiPreset: UIPreset, presetName: String) {
        view?.setBusy(true)
        launchBackground {
            uiPreset.preset.name = presetName
            updatePresetUseCase.savePreset(uiPreset.preset)
            savePresetsToCloudUseCase.backupPresets()

            launchUi {
                // refreshPresets is started from the UI side and runs its own background load.
                refreshPresets()
            }
        }
    }

    /**
     * Rebuilds the groups and keeps items whose name contains the query, ignoring case. An empty
     * query keeps every item, and a group with no matches stays in the list with an empty items
     * list.
     */
    fun searchPreset(presetName: String) {
        launchBackground {
            val groups = buildPresetGroups()
            for (group in groups) {
                val filteredItems = group.items.filter {
                    it.preset.name.lowercase().contains(presetName.lowercase())
                }
                group.items = filteredItems
            }

            launchUi {
                showPresets(groups)
            }
        }

    }

    /**
     * Stores the chosen mode's position in entries, which is the index buildPresetGroups reads, so
     * reordering the enum changes which mode a stored value means.
     */
    fun sortPresets(sortingOption: FixtureGroupSortMode) {
        view?.setBusy(true)
        launchBackground {
            (appSettingUseCase.getAppSetting("current_preset_sorting") as LongParameter).apply {
                timestamp = FixtureGroupSortMode.entries.indexOf(sortingOption).toLong()
                updateAppSettingUseCase.updateAppSetting(this)
            }

            launchUi {
                view?.setBusy(false)
                refreshPresets()
            }
        }
    }

    /**
     * Uses only the first selected controllable. onCreatePresetClicked lets the flow reach this
     * point only when exactly one is selected.
     */
    fun createPreset(presetName: String) {
        view?.setBusy(true)
        launchBackground {
            val colorControllable = colorControllableUseCase.getColorControllableOrThrow(selectedControllableNames.first())
            createPresetUseCase.createPreset(colorControllable, presetName)

            savePresetsToCloudUseCase.backupPresets()

            launchUi {
                refreshPresets()
            }
        }
    }

    /**
     * Deletes presets one by one, then resets the creation counter to 0, so the next suggested
     * name is numbered 1.
     */
    fun deleteAllPresets() {
        view?.setBusy(true)
        launchBackground {
            getAllPresetsUseCase.getPresets().forEach { preset ->
                deletePresetUseCase.deletePreset(preset)
            }

            (appSettingUseCase.getAppSetting("number_of_presets_created") as LongParameter).apply {
                timestamp = 0
                updateAppSettingUseCase.updateAppSetting(this)
            }

            savePresetsToCloudUseCase.backupPresets()
            launchUi {
                refreshPresets()
            }
        }
    }

    fun deletePreset(uiPreset: UIPreset) {
        view?.setBusy(true)
        launchBackground {
            deletePresetUseCase.deletePreset(uiPreset.preset)

            savePresetsToCloudUseCase.backupPresets()
            launchUi {
                refreshPresets()
            }
        }
    }

    /**
     * Pending launchUi blocks still run after this, but they find a null view.
     */
    fun detachView() {
        view = null
    }

    fun refresh() {
        refreshPresets()
    }

    /**
     * Needs exactly one selected controllable. The suggested name uses the stored counter plus
     * one, so a counter of 4 suggests preset 5.
     */
    fun onCreatePresetClicked() {
        if (selectedControllableNames.size != 1) {
            view?.showMessage(UiString.CREATE_PRESET_ONLY_FOR_SINGLE_COLOR_CONTROLLABLES_WARNING.text)
            return
        }

        launchBackground {
            val numberOfPresets = (appSettingUseCase.getAppSetting("number_of_presets_created") as LongParameter).timestamp

            launchUi {
                view?.showInput(UiString.PRESET.formatArg(numberOfPresets+1))
            }
        }

    }

    /**
     * Exports a one-element list and hands the resulting data to the view together with the given
     * type string.
     */
    fun onExportPreset(uiPreset: UIPreset) {
        view?.setBusy(true)
        launchBackground {
            val data = exportPresetsUseCase.exportPresets(listOf(uiPreset.preset))
            launchUi {
                view?.setBusy(false)
                view?.showTitledMessage(data, "application/arrifavorite")
            }
        }
    }

    private object ByNameComparator : Comparator<Preset> {
        override fun compare(a: Preset, b: Preset): Int {
            return compareValues(a.name, b.name)
        }
    }

    /**
     * Orders by name exactly like ByNameComparator, so color-mode groups are sorted by name.
     */
    private object BySortKeyComparator : Comparator<Preset> {
        override fun compare(a: Preset, b: Preset) : Int {
            return compareValues(a.name, b.name)
        }
    }

    /**
     * The arguments are swapped, so the largest creationDate comes first.
     */
    private object CreationDateDescComparator : Comparator<Preset> {
        override fun compare(a: Preset, b: Preset): Int {
            return compareValues(b.creationDate, a.creationDate)
        }
    }

}
