/*
 * Builds and refreshes a searchable, grouped list of source matches from the "Source Name" choice
 * settings. showParameterGroups stores those settings and triggers the first build. Each rebuild
 * runs in the background: it fetches common options, filters them by the search query, maps them
 * to UIFixture items, groups them by the saved sorting option, and hands the result to the view on
 * the UI thread. The sorting option is persisted as an ordinal in an app setting, and every
 * rebuild re-reads it. Toggling, searching or choosing a sort order before showParameterGroups has
 * run touches the uninitialized lateinit list and throws.
 */
package app.colorcontrol.colormode.sourcematching.presenter

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.FixtureChannel.ChannelGroup
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.livesync.commands.SendColorInformationId
import app.scene.model.parameter.LongParameter
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.ui.model.UIFixture
import app.ui.model.UiGroup
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import java.util.Locale

class SourceMatchingColorModePresenter(
        private var view: SourceMatchListView?,
        private val getAppSettingUseCase: GetAppSettingUseCase,
        private val updateAppSettingUseCase: UpdateAppSettingUseCase,
        private val getCommonOptionsUseCase : GetCommonOptionsUseCase,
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
        swatchRepository : StateStore,
        selectedColorControllablesRepository: SelectionStore,
        navigator: Navigator
): ColorModePresenter(
        view,
        getColorControllableUseCase = getColorControllableUseCase,
        getOptionalColorModeUseCase = getOptionalColorModeUseCase,
        getParametersUseCase = getParametersUseCase,
        getColorControllableSupportsSettingUseCase = getColorControllableSupportsSettingUseCase,
        updateColorInformationUseCase = updateColorInformationUseCase,
        liveSyncNotifyColorInformationChangedUseCase = liveSyncNotifyColorInformationChangedUseCase,
        controlColorControllablesUseCase = controlColorControllablesUseCase,
        updateOrAddParameterUseCase = updateOrAddParameterUseCase,
        getCurrentColorModeUseCase = getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase = getColorInformationForColorControllableUseCase,
        swatchRepository,
        selectedColorControllablesRepository,
        navigator
), TemperatureListener {

    // Set only by showParameterGroups; toggling writes the chosen name into every entry, and each
    // rebuild reads it to mark the selected item.
    private lateinit var sourceMatchParameters: List<ChoiceSetting>
    // An empty query means no filtering; any other value limits the list on the next rebuild.
    private var searchQuery: String = ""

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // Throws if the map has no "Source Name" entry or any of its channels is not a
        // ChoiceSetting.
        sourceMatchParameters = parameterMap.getValue("Source Name").map { it as ChoiceSetting }
        showSourceMatchItems()
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    fun onSortButtonClicked() {
        // The view is marked busy while the setting is read off the UI thread, and unmarked on the
        // UI thread afterwards.
        view?.setBusy(true)
        launchBackground {
            val option = getSortingOption()
            // The stored number is the enum ordinal, so 1 gives BY_NAME; any value outside 0..1
            // throws ArrayIndexOutOfBoundsException.
            val type = SourceMatchSortingOption.values().get(option.timestamp.toInt())
            launchUi {
                view?.setBusy(false)
                view?.showSortingOption(type)
            }
        }
    }

    fun onSortingOptionSelected(sortingOption: SourceMatchSortingOption) {
        view?.setBusy(true)
        launchBackground {
            val sortingSetting = getSortingOption()
            val index = SourceMatchSortingOption.values().indexOf(sortingOption)
            // Writes the ordinal into the fetched parameter, for example BY_CATEGORY gives 0, and
            // then persists that same object.
            sortingSetting.timestamp = index.toLong()
            updateAppSettingUseCase.updateAppSetting(sortingSetting)
            launchUi {
                view?.setBusy(false)
                // The rebuild re-reads the setting that was just saved, so the list regroups under
                // the new option.
                showSourceMatchItems()
            }
        }
    }

    fun onSourceMatchToggled(sourceMatch: UIFixture) {
        // Every source-name setting selects the same value, so afterwards exactly the toggled name
        // counts as selected.
        sourceMatchParameters.forEach { choice ->
            choice.selectByValue(sourceMatch.name)
        }
        applyParameters(sourceMatchParameters)
        // The rebuild recomputes isSelected for each item from the updated settings.
        showSourceMatchItems()
    }

    fun onSearchQueryChanged(name: String) {
        searchQuery = name
        showSourceMatchItems()
    }

    private fun buildSourceMatchKey(name: String): String {
        // Every space becomes an underscore, so "Warm White" gives "source_matching_warm_white";
        // lowercasing uses the root locale.
        val clean = name.lowercase(Locale.ROOT).replace(" ", "_")
        return "source_matching_$clean"
    }

    // Runs on the background thread inside showSourceMatchItems and reads the sorting setting on
    // every call.
    private fun groupByKind(sources : List<UIFixture>): List<UiGroup<UIFixture>> {
        val option = getSortingOption()
        val sortingOption = SourceMatchSortingOption.values().get(option.timestamp.toInt())

        val groups: MutableList<UiGroup<UIFixture>> = mutableListOf()
        when (sortingOption) {
            SourceMatchSortingOption.BY_CATEGORY -> {
                // distinct keeps categories in order of first appearance, so categories [B, A, B]
                // give group B and then group A, each sorted by name.
                val categories = sources.map { it.category }.distinct()
                categories.forEach { category ->
                    val fixturesInCategory = sources.filter { it.category == category }
                    val group = UiGroup(
                            name = category,
                            items = fixturesInCategory.sortedWith(SourceMatchOrderComparator())
                    )
                    groups.add(group)
                }
            }
            SourceMatchSortingOption.BY_NAME -> {
                val allFixtures = sources.sortedWith(SourceMatchSortComparator())
                // BY_NAME yields a single group with no name that holds every fixture.
                val group = UiGroup<UIFixture>(
                        name = null,
                        items = allFixtures,
                )
                groups.add(group)
            }
        }
        return groups
    }

    // The sorting option is stored as its ordinal in a number app setting.
    private fun getSortingOption(): LongParameter {
        // Throws ClassCastException if the stored setting is not a LongParameter.
        return getAppSettingUseCase.getAppSetting("current_source_matching_sorting") as LongParameter
    }

    private fun matchesSearchText(searchText: String, group: ChannelGroup): Boolean {
        // A null option list never matches; comparison ignores case in the default locale.
        group.options?.forEach { choice ->
            if (choice.value.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))) return true
        }
        return false
    }

    private fun showSourceMatchItems() {
        launchBackground {
            // Each returned group has a name and an optional list of options; both are used for
            // filtering and for building the items.
            var groups = getCommonOptionsUseCase.getCommonOptions(sourceMatchParameters)
            // A group is kept if its name or any of its option values contains the query, ignoring
            // case; for example "warm" keeps a group named "Warm White".
            if (searchQuery != "") {
                val filteredGroups = groups.filter { group ->
                    group.name.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault())) ||
                            matchesSearchText(searchQuery, group)
                }
                groups = filteredGroups
            }

            val fixtures = groups.map { group ->
                val name = group.name
                // If options is null, the category is empty; if options exist but none is named
                // "category", first throws NoSuchElementException.
                val category = group.options?.first { it.name == "category" }?.value.orEmpty()
                val key = buildSourceMatchKey(name)
                // An item is selected when any source-name setting currently holds its name.
                val isSelected = sourceMatchParameters.any { it.selectedValue == name }
                UIFixture(
                        name = name,
                        category = category,
                        key = key,
                        isSelected = isSelected,
                )
            }
            val fixtureMap = groupByKind(fixtures)

            launchUi {
                // Once detachView has cleared the view, the result is dropped.
                view?.showSourceMatches(fixtureMap)
            }
        }
    }
}
