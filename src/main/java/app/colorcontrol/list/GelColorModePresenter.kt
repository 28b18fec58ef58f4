/*
 * Presents a fixture's gel catalogue as a searchable, brand-filterable list of groups and pushes
 * the user's gel, CCT and colour-matching choices back as parameters. showParameterGroups must run
 * first: it fills the parameter lists by group name, resets the brand filter and draws the CCT
 * controls and the list. Every later change writes to those parameter objects, hands them to the
 * inherited applyParameters and, where the list is affected, re-renders. The gel sort order is
 * persisted as an app setting and reread on each render.
 */
package app.colorcontrol.list

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.concurrency.equalValueOrNull
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.util.ColorConverter
import app.language.UiString
import app.livesync.commands.SendColorInformationId
import app.scene.model.parameter.LongParameter
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.ui.model.UIGel
import app.ui.model.UiGroup
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import java.util.Locale
import kotlin.math.round

/**
 * Keeps its own nullable copy of the view so callbacks that finish after detachView reach nothing;
 * the same view also goes to the base presenter.
 */
class GelColorModePresenter(
    private var view: ColorControllableListView?,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val colorUtil: ColorConverter,
    private val getCommonOptionsUseCase: GetCommonOptionsUseCase,
    private val getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
    getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    getOptionalColorModeUseCase: ColorModeQueryUseCase,
    getParametersUseCase: GetParametersUseCase,
    getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
    updateColorInformationUseCase: UpdateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    controlColorControllablesUseCase: ControlColorControllablesUseCase,
    updateOrAddParameterUseCase: ParameterChangeHandler,
    getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    swatchRepository: StateStore,
    selectedColorControllablesRepository: SelectionStore,
    navigator: Navigator,
) : ColorModePresenter(
    view,
    getColorControllableUseCase,
    getOptionalColorModeUseCase,
    getParametersUseCase,
    getColorControllableSupportsSettingUseCase,
    updateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase,
    controlColorControllablesUseCase,
    updateOrAddParameterUseCase,
    getCurrentColorModeUseCase,
    getColorInformationForColorControllableUseCase,
    swatchRepository,
    selectedColorControllablesRepository,
    navigator,
), TemperatureListener {

    // The lateinit lists are assigned only in showParameterGroups; any handler or render that runs
    // before it throws UninitializedPropertyAccessException.
    private lateinit var gelParameters: List<ChoiceSetting>
    private lateinit var cctSelectionParameters: List<ChoiceSetting>
    private lateinit var cctRangeParameters: List<FixtureRangeControl>
    // Set by updateCctState; here it only decides whether the CCT range summary is shown.
    private var cctRangeSelection: FixtureRangeControl? = null
    private lateinit var colorMatchingParameters: List<ChoiceSetting>

    private var searchQuery: String = ""
    // Finds the first run of digits in a CCT option, so "5600K Daylight" yields "5600".
    private val cctNumberPattern = """[0-9]+""".toRegex()
    // Brand name to visibility; sortAndGroupGels keeps a gel only when its brand maps to true, so
    // unknown brands are hidden.
    private var brandEnabled = mutableMapOf<String, Boolean>()

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // Missing "CCT Selection", "CCT" or "Color Matching" groups become empty lists, but "Gel
        // Name" is required: getValue throws NoSuchElementException without it, and every cast
        // throws if a channel has another type.
        cctSelectionParameters = parameterMap["CCT Selection"]?.map { it as ChoiceSetting }
            ?: emptyList()
        cctRangeParameters = parameterMap["CCT"]?.map { it as FixtureRangeControl } ?: emptyList()
        colorMatchingParameters = parameterMap["Color Matching"]?.map { it as ChoiceSetting }
            ?: emptyList()
        gelParameters = parameterMap.getValue("Gel Name").map { it as ChoiceSetting }

        // Each common gel option must carry a "brand" entry, or options!! or first throws; the
        // brand filter is rebuilt with every brand enabled on each call.
        val brands = getCommonOptionsUseCase.getCommonOptions(gelParameters).map { it.options!!.first { it.name == "brand" }.value }.distinct()
        brandEnabled = brands.map { it to true }.toMap().toMutableMap()

        updateCctState()
        view?.showColorMatchingSwitch(colorMatchingParameters.isNotEmpty())
        // The switch is checked only when equalValueOrNull yields "Color", the same string
        // onColorMatchingChanged writes.
        view?.setColorMatchingChecked(
            checked = colorMatchingParameters.equalValueOrNull { it.selectedValue } == "Color",
        )
        showGelItems()
    }

    // A discrete CCT selection takes priority: the toggle shows whenever selection channels exist,
    // the range button only when there are none but range channels exist.
    private fun updateCctState() {
        view?.showCctToggle(cctSelectionParameters.isNotEmpty())
        view?.showCctButton(cctSelectionParameters.isEmpty() && cctRangeParameters.isNotEmpty())

        cctRangeSelection = getParameterWithCommonRangeWithoutValueUseCase.getCommonRangeParameter(cctRangeParameters)

        if (cctSelectionParameters.isNotEmpty()) {
            view?.showGroupNames(
                names = getCommonOptionsUseCase.getCommonOptions(cctSelectionParameters).map { it.name },
            )
            // Nothing is marked selected when equalValueOrNull gives null.
            cctSelectionParameters.equalValueOrNull { it.selectedValue }?.let { view?.showSelectedCctOption(it) }
        } else if (cctRangeSelection != null) {
            showCctRangeSummary()
        }
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    // Rebuilds the whole list from gelParameters on each call, so selection, search and brand
    // changes all show; grouping runs in launchBackground and the result and brand map reach the
    // view in launchUi.
    private fun showGelItems() {
        launchBackground {
            val mappedGels = getCommonOptionsUseCase.getCommonOptions(gelParameters).toUIGels()
            val sortedGels = sortAndGroupGels(mappedGels)
            launchUi {
                view?.showColorControllables(sortedGels)
                view?.setParameterVisibility(brandEnabled)
            }
        }
    }

    // Any brand string is accepted; one not yet in the map is added with the given flag.
    fun setBrandEnabled(brand: String, enabled: Boolean) {
        brandEnabled[brand] = enabled
        showGelItems()
    }

    // Needs at least one CCT range channel, as first() throws on an empty list; the label shows
    // the first channel's key when all scaledValues match, otherwise the no-value text.
    private fun showCctRangeSummary() {
        view?.setCctButtonText(
            UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                cctRangeParameters.first().label,
                if (cctRangeParameters.allHaveEqual { it.scaledValue }) {
                    cctRangeParameters.first().key
                } else {
                    UiString.PARAMETER_NO_VALUE.text
                },
            ),
        )
    }

    // Each value emitted for the first range channel is copied to every range channel, applied and
    // summarised again, keeping them in step.
    fun onCctRangeChanged() {
        view?.observeParameter(
            cctRangeParameters.first(),
            next = { cctValue ->
                cctRangeParameters.forEach { it.value = cctValue }
                val changedParameters = cctRangeParameters
                applyParameters(changedParameters)
                showCctRangeSummary()
            },
        )
    }

    // Selection channels are set by text, then the number in the text drives the range channels:
    // "3200K" gives 3200.0 through setValueFromAbsolute. Text with no digits leaves the range
    // channels as they are, though they are still applied.
    fun onCctSelectionChanged(cctSelection: String) {
        cctSelectionParameters.forEach { it.selectByValue(cctSelection) }

        cctNumberPattern.find(cctSelection)?.value?.toDoubleOrNull()?.let { cctValue ->
            cctRangeParameters.forEach { it.setValueFromAbsolute(cctValue) }
        }

        val changedParameters = cctRangeParameters + cctSelectionParameters

        applyParameters(changedParameters)
    }

    // Writes the exact strings that showParameterGroups tests for the checked state.
    fun onColorMatchingChanged(enabled: Boolean) {
        val selectedValue = if (enabled) "Color" else "No Color"
        colorMatchingParameters.forEach { it.selectByValue(selectedValue) }
        applyParameters(colorMatchingParameters)
    }

    // A gel is selected by its number, the channel group name; re-rendering moves the isSelected
    // highlight.
    fun onGelSelected(uiGel: UIGel) {
        gelParameters.forEach { it.selectByValue(uiGel.number) }
        applyParameters(gelParameters)
        showGelItems()
    }

    // The common selected gel is computed once per render; each group needs "name", "hex",
    // "brand", "category" and "description" options or first throws.
    private fun List<FixtureChannel.ChannelGroup>.toUIGels(): List<UIGel> =
        if (isEmpty()) {
            emptyList()
        } else {
            val selectedGel = gelParameters.equalValueOrNull { it.selectedValue }
            map {
                // chromaticity is round(hue * 6) plus saturation as text, e.g. hue 0.5 and
                // saturation 0.3 give 3.0 + 0.3 = "3.3"; as a string it sorts character by
                // character.
                UIGel(
                    name = it.options!!.first { it.name == "name" }.value,
                    color = it.options.first { it.name == "hex" }.value,
                    isSelected = it.name == selectedGel,
                    brand = it.options.first { it.name == "brand" }.value,
                    category = it.options.first { it.name == "category" }.value,
                    number = it.name,
                    description = it.options.first { it.name == "description" }.value,
                    chromaticity = colorUtil.parseColor(it.options.first { it.name == "hex" }.value).let { round(it.hue * 6.0) + it.saturation }.toString(),
                )
            }
        }

    // An empty query disables search filtering in sortAndGroupGels.
    fun setSearchQuery(query: String) {
        searchQuery = query
        showGelItems()
    }

    // Filters by brand, then search, then sorts; brand and category orders are also split into
    // named groups.
    private fun sortAndGroupGels(gels: List<UIGel>): List<UiGroup<UIGel>> {
        val sortingSetting = getAppSettingUseCase.getAppSetting("current_gel_sorting") as LongParameter
        // The sort order is stored as an enum index in the setting's timestamp field; an index
        // outside SortOrder throws.
        val sortingOption = SortOrder.values().get(sortingSetting.timestamp.toInt())
        // Declared without a value; every when branch below assigns it once, which the compiler
        // checks.
        val shouldExpand: Boolean
        val sortedItems = gels.filter {
            brandEnabled[it.brand] == true
        }.let {
            if (searchQuery == "") {
                it
            } else {
                // Matching is case-insensitive substring search on each text field.
                val query = searchQuery.lowercase(Locale.getDefault())
                it.filter {
                    it.name.lowercase(Locale.getDefault()).contains(query) ||
                        it.brand.lowercase(Locale.getDefault()).contains(query) ||
                        it.brand[0].toString().plus(it.number).lowercase(Locale.getDefault()).contains(query) || // brand initial followed by the gel number
                        it.category.lowercase(Locale.getDefault()).contains(query) ||
                        it.description.lowercase(Locale.getDefault()).contains(query)
                }
            }
        }.let {
            when (sortingOption) {
                SortOrder.BY_NUMBER -> {
                    shouldExpand = false
                    it.sortedBy { it.numberValue }
                }
                SortOrder.BY_BRAND -> {
                    // sortedBy is stable, so sorting by number and then by brand leaves gels
                    // numbered in order within each brand; the category case works the same way.
                    shouldExpand = true
                    it
                        .sortedBy { it.numberValue }
                        .sortedBy { it.brand }
                }
                SortOrder.BY_CATEGORY -> {
                    shouldExpand = true
                    it
                        .sortedBy { it.numberValue }
                        .sortedBy { it.category }
                }
                SortOrder.BY_CHROMATICITY -> {
                    shouldExpand = false
                    it.sortedBy { it.chromaticity }
                }
                SortOrder.BY_NAME -> {
                    shouldExpand = false
                    it.sortedBy { it.name }
                }
            }
        }

        val result = mutableListOf<UiGroup<UIGel>>()
        if (shouldExpand) {
            // Group names follow the sorted order, so distinct keeps them in display order and
            // each group takes its gels by equality with the term.
            val groupingTerms = sortedItems.map {
                when (sortingOption) {
                    SortOrder.BY_BRAND -> it.brand
                    SortOrder.BY_CATEGORY -> it.category
                    else -> ""
                }
            }.distinct()
            groupingTerms.forEach { term ->
                val group = sortedItems.filter {
                    when (sortingOption) {
                        SortOrder.BY_BRAND -> it.brand == term
                        SortOrder.BY_CATEGORY -> it.category == term
                        else -> false
                    }
                }
                result.add(
                    UiGroup(
                        name = term,
                        items = group,
                    ),
                )
            }
        } else {
            // Number, chromaticity and name orders give one flat group with no name.
            result.add(
                UiGroup(
                    name = null,
                    items = sortedItems,
                ),
            )
        }
        return result
    }

    // Reads the stored order in launchBackground and shows it in launchUi, clearing the busy
    // state.
    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_gel_sorting") as LongParameter
            val sortingOption = SortOrder.values().get(sortingSetting.timestamp.toInt())
            launchUi {
                view?.setBusy(false)
                view?.setSortOrder(sortingOption)
            }
        }
    }

    // The index is written back into timestamp and saved before showGelItems, which rereads the
    // setting, so the new order is used.
    fun sortGels(sortingOption: SortOrder) {
        view?.setBusy(true)
        launchBackground {
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_gel_sorting") as LongParameter
            sortingSetting.timestamp = SortOrder.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(appSetting = sortingSetting)
            launchUi {
                view?.setBusy(false)
                showGelItems()
            }
        }
    }
}
