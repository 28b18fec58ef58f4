/*
 * Creates a named, colour-coded group in the current scene. Then, in a UI launch, it adds the
 * underlying colour controllables of the given items to that new group.
 */
package app.scenesetup

import app.concurrency.launchUi
import app.ui.model.UiColorControllable

suspend fun SceneSetupPresenter.createGroupCoroutine(
    name: String,
    colorCode: String,
    colorControllables: List<UiColorControllable>
) {
    val currentScene = getCurrentSceneUseCase.run()
    val group = createGroupUseCase.createGroup(currentScene.id, name, colorCode)

    launchUi {
        addColorControllablesToGroup(
            colorControllables.map { it.colorControllable },
            group
        )
    }
}
