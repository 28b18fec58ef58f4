/*
 * Shows every color parameter group except "Dimmer" as a list of UIParameter entries and writes UI
 * changes back to the fixtures. showParameterGroups stores the group map and pushes it to the
 * view. setListValue and setRangeValue look up a group by name, write the value into every channel
 * of that group, and pass the group to the inherited applyParameters. The map is lateinit, so
 * showParameterGroups must run before either setter, and each shown group needs at least one
 * channel because its first channel represents it.
 */
package app.colorcontrol.parameters

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.domain.cyretia.FixtureSettingPresenceChecker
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
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

/**
 * Presenter for the list and range color parameters, except the dimmer
 */
class ParameterPresenter(
    view: ColorParameterView?,
    getColorControllablesUseCase: GetColorControllableOrThrowUseCase,
    getColorModeUseCase: ColorModeQueryUseCase,
    getParametersUseCase: GetParametersUseCase,
    checkColorSettingSupportUseCase: FixtureSettingPresenceChecker,
    updateColorInformationUseCase: UpdateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    controlColorControllablesUseCase: ControlColorControllablesUseCase,
    updateOrAddParameterUseCase: ParameterChangeHandler,
    getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    stateStore: StateStore,
    selectionStore: SelectionStore,
    navigator: Navigator
) : ColorModePresenter(
        view,
        getColorControllablesUseCase,
        getColorModeUseCase,
        getParametersUseCase,
        checkColorSettingSupportUseCase,
        updateColorInformationUseCase,
        liveSyncNotifyColorInformationChangedUseCase,
        controlColorControllablesUseCase,
        updateOrAddParameterUseCase,
        getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase,
        stateStore,
        selectionStore,
        navigator
    ),
    ParameterView {

    /**
     * Narrower ColorParameterView reference, cleared by detachView so pushParameterList then does
     * nothing.
     */
    private var view: ColorParameterView? = view
    /**
     * Maps each group name to one channel per color controllable, and is replaced whole on each
     * showParameterGroups call.
     */
    private lateinit var parameterMap: Map<String, List<FixtureChannel>>

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        this.parameterMap = parameterMap
        pushParameterList()
    }

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    /**
     * UI calls when a list parameter value changes.
     *
     * @param name list parameter name
     * @param value new list parameter value
     */
    override fun setListValue(name: String, value: String) {
        // getValue throws for an unknown name, and the cast below throws if any channel in the
        // group is not a ChoiceSetting.
        val uiParameterItem = parameterMap.getValue(name)
        uiParameterItem.forEach { it as ChoiceSetting
            it.selectByValue(value)
        }

        // The group is applied only after every channel has selected the new value.
        applyParameters(uiParameterItem)
        // Pushed again so the view shows the new selection and an equality flag recomputed after
        // the change.
        pushParameterList()
    }

    /**
     * UI calls with new [value] Double for range parameter [name].
     */
    override fun setRangeValue(name: String, value: Double) {
        // Same lookup as setListValue, but every channel in the group must be a
        // FixtureRangeControl.
        val uiParameterItem = parameterMap.getValue(name)
        uiParameterItem.forEach { it as FixtureRangeControl
            it.value = value
        }

        // Unlike setListValue, the list is not pushed again here, so the displayed values and
        // equality flags stay as last pushed until the next list change or showParameterGroups
        // call.
        applyParameters(uiParameterItem)
    }

    private fun pushParameterList() {
        // Nothing is built while no view is attached.
        view?.apply {
            // do not show dimmer parameter
            val filteredParameters = mutableMapOf<String, List<FixtureChannel>>().also {
                parameterMap.forEach { param ->
                    if (param.key != "Dimmer") {
                        it[param.key] = param.value
                    }
                }
            }

            // Each UIParameter takes the group's first channel plus whether all of its channels
            // share the same key, so two controllables with different keys give false, and an
            // empty group makes first throw.
            val uiParameters = filteredParameters.map { UIParameter(
                it.value.first(),
                it.value.allHaveEqual { parameter -> parameter.key }
            ) }
            showParameters(uiParameters)
        }
    }
}
