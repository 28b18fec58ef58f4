/*
 * Runs an intensity and colour control screen for the currently selected fixtures. On construction
 * it loads each selected controllable in the background and builds a view model for it. Each model
 * holds its writable parameters, its dimmer, and its dimmer level as a fraction of the brightest
 * dimmer. It then pushes the initial state to the view on the UI thread. Parameter edits are
 * queued by key and drained by a single background loop, which persists them, sends live-sync
 * notices and drives the devices. Swatch store callbacks update the colour display, and subclasses
 * supply the parameter group UI plus optional reset and default-colour hooks.
 */
package app.colorcontrol.colormode

import app.colormode.ColorResult
import app.colormode.ColorState
import app.colormode.ImageSourceMode
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.concurrency.equalValueOrNull
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.DeviceException
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.fixture.util.KeyedCache
import app.language.UiString
import app.livesync.commands.SendColorInformationId
import app.section.NavigationProvider
import app.section.NavigationTarget
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateListener
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.pow

abstract class ColorModePresenter(
  private var view: TemperatureView?,
  val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
  getOptionalColorModeUseCase: ColorModeQueryUseCase,
  val getParametersUseCase: GetParametersUseCase,
  val getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
  val updateColorInformationUseCase: UpdateColorInformationUseCase,
  val liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
  val controlColorControllablesUseCase: ControlColorControllablesUseCase,
  val updateOrAddParameterUseCase: ParameterChangeHandler,
  val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
  val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
  val swatchRepository: StateStore,
  val selectedColorControllablesRepository: SelectionStore,
  val navigator: Navigator
) : TemperatureListener, StateListener, NavigationProvider {
  /**
   * True while a drain loop is running; it is read and written only inside synchronized(this), so
   * at most one loop starts at a time.
   */
  private var updatingParameters = false
  private var controllables: List<ColorModeViewModel> = emptyList()
  /**
   * Keyed by each parameter's definition string, so repeated edits to one parameter before the
   * next drain collapse into the latest one.
   */
  private var parameterQueue = KeyedCache<FixtureChannel>()

  init {
    view?.setBusy(true)
    launchBackground {
      // The listener and navigation registrations happen before loading, so store and navigation
      // callbacks can arrive while controllables is still empty.
      swatchRepository.addListener(this@ColorModePresenter)
      navigator.register(this@ColorModePresenter, NavigationTarget.ECC)

      try {
      // Init controllables
      val controllableList = selectedColorControllablesRepository.getSelection()
        .map { getColorControllableUseCase.getColorControllableOrThrow(it) }

      // Controllables with no colour mode are dropped, as are read-only parameters and any
      // labelled blackout, matched case-insensitively. Every kept controllable needs a remaining
      // parameter labelled exactly "Dimmer" that is a FixtureRangeControl, or first and the cast
      // throw.
      controllables = controllableList.mapNotNull {
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id)
        val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation) ?: return@mapNotNull null
        val parameters = getParametersUseCase
          .getParameters(it, colorMode)
          .filter { p -> !p.isReadOnly && p.label.lowercase() != "blackout" }
        ColorModeViewModel(
          colorControllable = it,
          colorInformation = colorInformation,
          colorMode = colorMode,
          parameters = parameters,
          intensityParameter = parameters
            .first { p -> p.label == "Dimmer" }
            as FixtureRangeControl,
          relativeIntensity = 1.0
        )
      }
      // The brightest dimmer becomes the reference. With no usable controllables the busy state is
      // cleared and loading stops before any method that calls first() on the list.
      val parameter = controllables.maxByOrNull { it.intensityParameter.value }?.intensityParameter ?: run {
        launchUi { view?.setBusy(false) }
        return@launchBackground
      }

      // For example, dimmers at 80 and 40 give a reference of 80 and ratios of 1.0 and 0.5. A
      // reference of 0 sets every ratio to 1.0, which avoids dividing by zero.
      controllables.forEach {
        if (parameter.value == 0.0) it.relativeIntensity = 1.0
        else it.relativeIntensity = it.intensityParameter.value / parameter.value
      }

        // Power state is shown as on only when every controllable supports the extended colour
        // setting.
        val fixtureEnabled = controllables.all {
          getColorControllableSupportsSettingUseCase.allHaveSetting(it.colorControllable, "Extended Color Control")
        }
        updateBlackoutSwitch()
        launchUi {
          view?.applyParameter(parameter, controllables.any { it.colorInformation.blackout })
          showDivergentValues(parameter.value)
          updateButtonLabel()
          view?.setPowerState(fixtureEnabled)

          // Parameter groups are shown only when all colour mode categories match; same-labelled
          // parameters from different controllables share one group.
          if (controllables.allHaveEqual { it.colorMode.category }) {
            val parameters = controllables.flatMap { model -> model.parameters }
            showParameterGroups(parameters.groupBy { p -> p.label })
          }
          view?.setBusy(false)
          launchBackground { swatchRepository.setFixtures(controllables.map { it.colorInformation }) }
        }
      } catch (e: DeviceException) {
        launchUi {
          view?.showError(e)
          view?.setBusy(false)
        }
      }
    }
  }

  /**
   * A set is valid if every entry is an image source with the same image name, or every entry is a
   * ColorResult with matching hue and saturation. Brightness is allowed to differ.
   */
  private fun isValidSwatchSet(list: List<ColorState>): Boolean {
    return if (list.all { it is ImageSourceMode } && list.allHaveEqual { (it as ImageSourceMode).imageName }) {
      true
    } else {
      list.all { it is ColorResult } && list.allHaveEqual { (it as ColorResult).hsvColor.hue } &&
        list.all { it is ColorResult } && list.allHaveEqual { (it as ColorResult).hsvColor.saturation }
    }
  }

  // Cyclic choice settings fall back to their first option after a short delay
  private fun scheduleAutoReset(setting: ChoiceSetting) {
    launchBackground {
      delay(300)
      // The reset goes back through the queue; index 0 is not rescheduled, so there is no further
      // reset.
      setting.selectedIndex = 0
      launchUi { applyParameter(setting) }
    }
  }

  /**
   * Each pass takes a snapshot of the queue and empties it. The flag is cleared under the same
   * lock that sees the queue empty, so an edit queued after that point starts a fresh loop. Each
   * batch notifies and controls all controllables, not only the edited ones.
   */
  private fun runUpdateParameters() {
    synchronized(this) {
      if (updatingParameters) return
      updatingParameters = true
    }
    launchBackground {
      while (true) {
        val queuedParameters = synchronized(this@ColorModePresenter) {
          if (parameterQueue.size() > 0) {
            parameterQueue.values().also { parameterQueue.clear() }
          } else {
            updatingParameters = false
            null
          }
        } ?: break
        queuedParameters.forEach {
          updateOrAddParameterUseCase.onParameterChanged(it)

          if (it is ChoiceSetting && it.isCyclic && it.selectedIndex != 0) {
            scheduleAutoReset(it)
          }
        }

        controllables.forEach { liveSyncNotifyColorInformationChangedUseCase.sendColorInformationId(it.colorInformation.id) }
        controlColorControllablesUseCase.controlColorControllables(
          controllables.map { it.colorControllable },
          { err ->
            launchUi {
              // A connection failure becomes a toast, with the underlying reason appended when one
              // is present.
              view?.showToast(UiString.NETWORK_CONNECTION_ERROR.formatArg(err.message) + (err.reason?.message?.let { " Reason: $it" } ?: ""))
            }
          }
        )
      }

      // The swatch store is updated only once, after the queue is fully drained.
      swatchRepository.setFixtures(controllables.map { it.colorInformation })
    }
  }

  /**
   * Presets are the dimmer levels that differ from the given value; dimmers at 0.8, 0.4 and 0.8
   * with a value of 0.8 give [0.4].
   */
  private fun showDivergentValues(value: Double) {
    view?.let { sub -> sub.showPresets(controllables.map { it.intensityParameter.value }.filter { it != value }) }
  }

  private fun updateButtonLabel() {
    // The first dimmer's label is used, together with the shared dimmer key or a no-value
    // placeholder when the keys differ. This requires a non-empty controllables list.
    view?.showTitle(
      UiString.COLOR_CONTROL_BUTTON_LABEL.formatArgs(
        controllables.first().intensityParameter.label,
        controllables.equalValueOrNull { it.intensityParameter.key } ?: UiString.PARAMETER_NO_VALUE.text
      )
    )
  }

  private fun updateBlackoutSwitch() {
    // Read-only range controls are fetched fresh; the view is locked if any of them is inactive.
    val blackoutParams = controllables
      .flatMap { getParametersUseCase.getParameters(it.colorControllable, it.colorMode) }
      .filterIsInstance<FixtureRangeControl>()
      .filter { it.isReadOnly }
    launchUi { view?.setLocked(blackoutParams.any { !it.isActive }) }
  }

  private fun applyIntensity(value: Double) {
    showDivergentValues(value)
    applyParameters(controllables.map { it.intensityParameter })
    updateButtonLabel()
  }

  abstract fun showParameterGroups(parameterGroups: Map<String, List<FixtureChannel>>)

  protected fun getColorControllables(): List<FixtureLike> = controllables.map { it.colorControllable }

  /**
   * Finds the controllable whose parameter list holds this parameter; it throws if no controllable
   * has it.
   */
  protected fun getColorControllable(parameter: FixtureChannel): FixtureLike =
    controllables.first { it.parameters.contains(parameter) }.colorControllable

  protected fun applyParameter(parameter: FixtureChannel) {
    applyParameters(listOf(parameter))
  }

  protected fun applyParameters(parameters: Collection<FixtureChannel>) {
    synchronized(this) {
      // Keys are written under the same lock as the drain loop's snapshot, so no edit lands
      // between reading and clearing the queue.
      parameters.forEach { parameterQueue.put(it.definition.toString(), it) }
    }
    runUpdateParameters()
  }

  override fun detachView() {
    swatchRepository.removeListener(this)
    // Once the view is null, pending UI callbacks do nothing through the ?. calls.
    view = null
  }

  override fun onIntensityClicked() {
    // The observed value is applied to all dimmers, then the first dimmer's value is echoed back
    // to the view.
    view?.observeParameter(controllables.first().intensityParameter) {
      setMinValue(it)
      view?.setKelvin(controllables.first().intensityParameter.value)
    }
  }

  override fun setEnabledState(enabled: Boolean) {
    launchBackground {
      controllables.forEach {
        // The enabled flag is stored as the blackout flag. Each controllable is saved, announced
        // and driven on its own rather than through the queue.
        it.colorInformation.blackout = enabled

        updateColorInformationUseCase.updateColorInformation(it.colorInformation, true)

        liveSyncNotifyColorInformationChangedUseCase.sendColorInformationId(it.colorInformation.id)

        controlColorControllablesUseCase.controlColorControllable(it.colorControllable)
      }
      swatchRepository.setFixtures(controllables.map { it.colorInformation })
    }
  }

  override fun setTemperature(value: Double) {
    // Adjust relative and absolute brightness levels
    controllables.forEach {
      // A dimmer already at its scaled target value keeps it and is not rescaled.
      if (it.relativeIntensity * value != it.intensityParameter.value) {
        it.intensityParameter.value = it.relativeIntensity * value
        if (abs(it.intensityParameter.value - value) < 10.0.pow(-6)) {
          it.intensityParameter.value = value
        }
      }
    }
    applyIntensity(value)
  }

  override fun navigateBack(target: NavigationTarget) {
    // Only the ECC target reacts: the view is dismissed, the subclass resets, and the lock state
    // is rechecked in the background.
    if (target == NavigationTarget.ECC) {
      view?.onDismissed()
      resetState()
      launchBackground { updateBlackoutSwitch() }
    }
  }

  override fun navigateTo(target: NavigationTarget) {
    if (target == NavigationTarget.ECC) {
      view?.hideSpinner()
    }
  }

  override fun setMinValue(value: Double) {
    // Every dimmer gets the same value and a ratio of 1.0, so later setTemperature calls move them
    // all together.
    controllables.forEach {
      it.intensityParameter.value = value
      it.relativeIntensity = 1.0
    }
    applyIntensity(value)
  }

  override fun onEccClicked() {
    view?.hideSpinner()
  }

  /**
   * relativeIntensity is mutable because load, setTemperature and setMinValue all rewrite it in
   * place.
   */
  data class ColorModeViewModel(
    val colorControllable: FixtureLike,
    val colorInformation: ColorInformation,
    val colorMode: ColorMode,
    val parameters: List<FixtureChannel>,
    val intensityParameter: FixtureRangeControl,
    var relativeIntensity: Double
  )

  override fun onStatesChanged(swatches: List<Pair<ColorInformation, ColorState>>) {
    /**
     * Only swatches whose colour information id belongs to a loaded controllable are considered.
     */
    val relevantStates = swatches.filter { pair -> controllables.any { it.colorInformation.id == pair.first.id } }.map { it.second }
    if (relevantStates.isNotEmpty() && isValidSwatchSet(relevantStates)) {
      launchUi {
        val firstSwatch = relevantStates.first()
        // Colour info is shown unless ColorResult swatches differ in brightness. Controls use the
        // subclass default colour, or else the swatch colour at full brightness.
        if (firstSwatch !is ColorResult ||
          relevantStates.allHaveEqual { (it as ColorResult).hsvColor.value }
        ) {
          view?.showColorInfo(firstSwatch)
        }
        when (firstSwatch) {
          is ColorResult -> {
            view?.showControls(getDefaultColorSettings() ?: firstSwatch.hsvColor.copy(value = 1.0))
          }
        }
      }
    }
  }

  /**
   * Overridable hooks; by default they do nothing and return no default colour.
   */
  open fun resetState() {}
  open fun getDefaultColorSettings(): HsvColor? = null
}
