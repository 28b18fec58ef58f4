/*
 * Controls every color controllable in a scene. The scene's ungrouped fixtures, followed by its
 * groups, go as one combined list to controlColorControllables along with the optional error
 * callback.
 */
package app.colorcontrol.usecase

import app.domain.group.GetGroupsForSceneUseCase
import app.fixture.model.DeviceException
import app.fixture.usecase.UnassignedFixtureProvider

class ControlSceneUseCase(
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
    private val getGroupsUseCase: GetGroupsForSceneUseCase
) {

    fun controlScene(sceneId: String, onError: ((DeviceException) -> Unit)? = null) {
        controlColorControllablesUseCase.controlColorControllables(
            getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(sceneId)
                    + getGroupsUseCase.getGroupsForScene(sceneId),
            onError
        )
    }

}
