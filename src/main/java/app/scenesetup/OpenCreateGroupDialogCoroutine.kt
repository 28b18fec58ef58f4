/*
 * Collects the names in the current scene in the background, then shows the create-group name
 * dialog in a UI launch.
 */
package app.scenesetup

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.fixture.util.NameUniquifier
import app.ui.model.UiColorControllable

fun SceneSetupPresenter.openCreateGroupDialog(colorControllables: List<UiColorControllable>) {
    launchBackground {
        val currentScene = getCurrentSceneUseCase.run()

        // Groups and selected fixtures are joined into one list, so a new name must differ from
        // both kinds of name.
        val fixtures = getGroupsUseCase.getGroupsForScene(currentScene.id) +
                getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(currentScene.id)

        launchUi {
            view?.showNameDialog(
                null,
                "Enter a group name and choose a color code",
                "Create Group",
                "OK",
                { name, colorCode ->
                    launchBackground {
                        createGroupCoroutine(name, colorCode, colorControllables)
                        // This refresh is queued only after createGroupCoroutine returns, so it
                        // follows the group creation.
                        launchUi {
                            showColorControllables()
                        }
                    }
                },
                { name -> NameUniquifier().isNameUnused(name, fixtures.map { it.name }) },
                "Please enter a non-empty and unique name.",
                "",
                true
            )
        }
    }
}
