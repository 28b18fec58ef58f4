/*
 * Computes and caches a color state for each ColorInformation and pushes updated states to
 * listeners. setFixtures queues informations by id and starts a background refresh unless one is
 * already running. That refresh drains the queue and computes each state through computeSwatch.
 * Once the queue stays empty, it hands every listener one list of information and state pairs.
 * getState answers from the cache, and calculators are created once per color mode name and
 * reused.
 */
package app.ui.colorselection

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colormode.default
import app.colormode.ColorModeFactory
import app.colormode.ColorState
import app.colormode.ColorMode
import app.concurrency.launchBackground
import app.domain.parameter.GetParametersUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.DeviceException
import app.fixture.util.KeyedCache
import app.fixture.util.logThrowable
import app.store.StateListener
import app.store.StateStore
import app.usecase.config.GetColorModeForColorInformationUseCase

class SwatchRepositoryImpl constructor(
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val swatchCalculatorFactory: ColorModeFactory
):
    StateStore {

    private var refreshing: Boolean = false
    /**
     * Listeners are keyed by their toString, so two listeners with equal text replace each other,
     * and removal matches by that text.
     */
    private val swatchListeners = KeyedCache<StateListener>()
    private val swatchCache = KeyedCache<ColorState>()
    private val swatchesById: MutableMap<String, ColorMode> = mutableMapOf()
    private var pendingInfos = KeyedCache<ColorInformation>()


    /**
     * Returns default when there is no color mode, when the parameter list is empty, or on a
     * DeviceException, which is logged. Only a real result is cached under the information id, so
     * a failed case is computed again on the next call.
     */
    private fun computeSwatch(colorInformation: ColorInformation): ColorState {
        try {
            val colorControllable =
                getColorControllableUseCase.getColorControllableOrThrow(colorInformation.colorControllableId)

            getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)?.let { appliedMode ->
                val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                val params = getParametersUseCase.getParameters(colorControllable, colorMode!!)

                if (params.isNotEmpty()) {
                    if (!swatchesById.containsKey(appliedMode.name)) {
                        swatchesById[appliedMode.name] =
                            swatchCalculatorFactory.createMode(appliedMode.name)
                    }

                    val calculator: ColorMode = swatchesById.getValue(appliedMode.name)
                    val calculatedSwatch = calculator.createState(params)
                    // The state's blackout is overwritten with the information's flag before the
                    // state is cached and returned.
                    calculatedSwatch.blackout = colorInformation.blackout
                    swatchCache[colorInformation.id] = calculatedSwatch

                    return calculatedSwatch
                }
            }
        } catch (e: DeviceException) {
            logThrowable(e)
        }

        return default
    }

    private fun runRefreshSwatches() {
        synchronized(this) {
            // A second call made while a refresh runs returns here; whatever it queued is picked
            // up by the running loop or by the check after it.
            if (refreshing) return
            refreshing = true
        }

        launchBackground{
            val swatchesToSend = KeyedCache<ColorState>()
            val infosToSend = KeyedCache<ColorInformation>()
            // Keep calculating while new color informations are queued during the calculation.
            while (synchronized(this) { pendingInfos.size() > 0 }) {
                val infos = synchronized(this) {
                    val snapshot = pendingInfos.values()
                    pendingInfos.clear()
                    snapshot
                }
                infos.forEach { colorInformation ->
                    infosToSend[colorInformation.id] = colorInformation
                    // Results are kept by id, so an information queued twice before notification
                    // is sent only once, with its latest state.
                    swatchesToSend[colorInformation.id] = computeSwatch(colorInformation)
                }

                // Listeners are only notified once no further update is pending;
                // otherwise the newly queued color informations are calculated first.
                if (synchronized(this) { pendingInfos.size() > 0 }) {
                    continue
                }

                // Example: while A and B are being computed, setFixtures with C only queues C.
                // This pass then skips notifying, the next pass computes C, and each listener gets
                // A, B and C in one call.
                swatchListeners.values().forEach { listener ->
                    listener.onStatesChanged(infosToSend.values().map { colorInformation -> Pair<ColorInformation, ColorState>(colorInformation, swatchesToSend[colorInformation.id]!!) })
                }
                infosToSend.clear()
            }

            val again = synchronized(this) {
                refreshing = false
                pendingInfos.size() > 0
            }
            // Catches entries queued after the loop's last check but before refreshing was reset,
            // which no running loop would see.
            if (again) runRefreshSwatches()
        }
    }


    override fun removeListener(swatchListener: StateListener) {
        swatchListeners.remove(swatchListener.toString())
    }

    override fun addListener(swatchListener: StateListener) {
        swatchListeners[swatchListener.toString()] = swatchListener
    }

    override fun getState(colorInformation: ColorInformation): ColorState {
        // A cache miss computes the state on the caller's thread, not in the background.
        return swatchCache[colorInformation.id] ?: computeSwatch(colorInformation)
    }

    /**
     * A later entry with the same id replaces an earlier one still waiting in the queue.
     */
    override fun setFixtures(colorInformations: List<ColorInformation>) {
        synchronized(this) {
            for (colorInformation in colorInformations) {
                pendingInfos[colorInformation.id] = colorInformation
            }
        }
        runRefreshSwatches()
    }
}
