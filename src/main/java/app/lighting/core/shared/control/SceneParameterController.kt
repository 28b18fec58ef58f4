package app.lighting.core.shared.control

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.scene.GetCurrentSceneUseCase
import app.fixture.usecase.SceneFixtureFilter
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

/**
 * The parameter control of the current scene as ApplicationModule builds it. Nothing reads it yet.
 */
class SceneParameterController(
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase
)
