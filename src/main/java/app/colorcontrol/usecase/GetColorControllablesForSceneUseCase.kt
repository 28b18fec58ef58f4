/*
 * Lists a scene's color controllables as its ungrouped fixtures followed by its groups,
 * concatenated into one new list without removing duplicates.
 */
package app.colorcontrol.usecase

import app.domain.group.GetGroupsForSceneUseCase
import app.fixture.model.FixtureLike
import app.fixture.usecase.UnassignedFixtureProvider

class GetColorControllablesForSceneUseCase(
    private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
    private val getGroupsUseCase: GetGroupsForSceneUseCase
) {

    fun getColorControllablesForScene(sceneId: String): List<FixtureLike> =
        getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(sceneId).plus(getGroupsUseCase.getGroupsForScene(sceneId))
}
