/*
 * Presents effect choices for the selected color controllables and the settings those effects
 * share, on top of the inherited color-mode behaviour. showParameterGroups stores the "Effect"
 * choice settings and calls refreshEffects, which pushes the effect icons, an optional summary and
 * visibility to the view, then calls sendColorUpdates to build the shared settings. selectEffect
 * and updateParameter write one value into every stored effect (or the matching child setting),
 * pass them to applyParameters and, for selectEffect, refresh. effectsParameters is shared state
 * that showParameterGroups must set first.
 */
package app.color.effects.presenter

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.equalValueOrNull
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonParameterUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.ui.model.UIParameter
import app.ui.model.UiNamedIcon
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

class ColorEffectsPresenter(
    view: EffectsView?,
    private val summaryEnabled: Boolean,
    private val getCommonOptionsUseCase: GetCommonOptionsUseCase,
    private val getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
    private val getParameterWithCommonOptionsWithoutValueUseCase: GetCommonParameterUseCase,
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
    navigator: Navigator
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
    navigator
), EffectsPresenter {

    // Set only by showParameterGroups; every other method reads it, so calling them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var effectsParameters: List<ChoiceSetting>

    // Own copy of the view so detachView can clear it; every method then skips its view calls
    // while it is null.
    private var view: EffectsView? = view

    private fun sendColorUpdates() {
        val view = view ?: return
        // Gathers the children of each effect's selected option; an option without children adds
        // nothing.
        val specificSettings: List<FixtureChannel> = effectsParameters.flatMap { ep ->
            val o = ep.selectedOption
            o.children ?: emptyList()
        }
        // Key is label plus unit, e.g. a range "Speed" with unit "Hz" gives "SpeedHz"; a choice
        // setting "Mode" gives "Modenull", since the unit part is null.
        val sharedSettingsByName = specificSettings.groupBy { ch ->
            "${ch.label}${(ch as? FixtureRangeControl)?.unit}"
        }
        // only settings that every selected effect provides are shown
        val sharedSettings = sharedSettingsByName.filter { it.value.size == effectsParameters.size }
        val groups: List<UIParameter> = sharedSettings
            .map { it.value }
            .mapNotNull<List<FixtureChannel>, UIParameter> { channels ->
                val ranges = channels.filterIsInstance<FixtureRangeControl>()
                // A group becomes a range parameter only if all its channels are range controls
                // and a common range exists; otherwise it falls through to the choice check.
                if (ranges.size == channels.size) {
                    val commonRangeParameter = getParameterWithCommonRangeWithoutValueUseCase.getCommonRangeParameter(ranges)
                    if (commonRangeParameter != null) {
                        // The value is applied only when equalValueOrNull returns one; the second
                        // UIParameter argument records whether it did.
                        val value: Double? = ranges.equalValueOrNull {
                            it.scaledValue
                        }
                        value?.let {
                            commonRangeParameter.setValueFromAbsolute(value)
                        }
                        return@mapNotNull UIParameter(commonRangeParameter, value != null)
                    }
                }
                val commonChoices = channels.filterIsInstance<ChoiceSetting>()
                if (commonChoices.size == channels.size) {
                    val commonParameter = getParameterWithCommonOptionsWithoutValueUseCase.getCommonParameter(commonChoices)
                    if (commonParameter != null) {
                        // Same pattern as the range case, matching on selected values instead of
                        // scaled values.
                        val value: String? = commonChoices.equalValueOrNull {
                            it.selectedValue
                        }
                        value?.let {
                            commonParameter.selectByValue(value)
                        }
                        return@mapNotNull UIParameter(commonParameter, value != null)

                    }
                }
                // Mixed-type groups, or groups with no common range or options, are dropped.
                return@mapNotNull null
            }
        view.showColorUpdates(groups)

    }

    private fun refreshEffects() {

        // Options come from getCommonOptions over all effect settings; an option is marked
        // selected if any setting has it, so mixed selections mark several icons; tag!! throws on
        // an option without a tag.
        val effects = getCommonOptionsUseCase.getCommonOptions(effectsParameters)
            .map {
                UiNamedIcon(
                    name = it.name,
                    iconName = it.tag!!,
                    isSelected = effectsParameters.any { e ->
                        e.selectedValue == it.name
                    }
                )
            }
        view?.showEffects(effects)
        // With summaryEnabled false, selected names are joined, e.g. "Strobe, Pulse", and the icon
        // is what equalValueOrNull returns for their icon names.
        if (!summaryEnabled) {
            val selectedEffects = effects.filter { it.isSelected }

            view?.showSummary(
                text = selectedEffects.joinToString(", ") { it.name },
                icon = selectedEffects.equalValueOrNull {
                    it.iconName
                },
            )
            view?.setVisible(selectedEffects.isEmpty())
        }
        // Runs after every refresh so shared settings follow the current effect selection.
        sendColorUpdates()
    }


    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // Throws if the map has no "Effect" group or any of its channels is not a ChoiceSetting.
        this.effectsParameters = parameterMap.getValue("Effect")
            .map { it as ChoiceSetting }
        // Must run before selectEffect, updateParameter or hide-free refreshes, since they read
        // effectsParameters.
        refreshEffects()
    }

    override fun detachView() {
        super.detachView()
        // Cleared after the parent detaches, so later refreshes still update state but send
        // nothing to a view.
        view = null
    }

    override fun selectEffect(selectedEffect: UiNamedIcon) {
        // Every effect setting gets the same option name, then all are applied together and the
        // view is rebuilt.
        effectsParameters.forEach {
            it.selectByValue(selectedEffect.name)
        }
        applyParameters(effectsParameters)
        refreshEffects()
    }
    override fun hide() {
        view?.setVisible(false)
    }

    override fun updateParameter(parameter: FixtureChannel) {
        // For each effect, takes the first child of its selected option with the changed
        // parameter's label; effects without one are skipped.
        val other =
            effectsParameters.mapNotNull { it.selectedOption.children?.firstOrNull { ch -> ch.label == parameter.label } }
        // Copies the scaled value or the selected value into each match; the as casts assume the
        // match has the changed parameter's type and throw otherwise.
        applyParameters(other.map {
            (parameter as? FixtureRangeControl)?.let { srg ->
                (it as FixtureRangeControl).setValueFromAbsolute(srg.scaledValue)

            }
            (parameter as? ChoiceSetting)?.let { spg ->
                spg.selectedValue?.let { value ->
                    (it as ChoiceSetting).selectByValue(value)
                }

            }
            it
        })
    }


    override fun show() {
        view?.setVisible(true)
    }

}
