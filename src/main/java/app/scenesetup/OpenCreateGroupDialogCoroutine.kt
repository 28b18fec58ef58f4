package app.scenesetup

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.fixture.util.NameUniquifier
import app.ui.model.UiColorControllable

fun SceneSetupPresenter.openCreateGroupDialog(colorControllables: List<UiColorControllable>) {
    launchBackground {
        val currentScene = currentSceneUseCase.getCurrentScene()

        // Names from both fixture sources are combined, so a group name is checked against all of
        // them.
        val fixtures = commonCyreTiaUseCase.getFixtures(currentScene.id) +
                colorControllablesCanBeGroupedUseCase.getFixtures(currentScene.id)

        launchUi {
            view?.showNameDialog(
                null,
                "Enter a group name and choose a color code",
                "Create Group",
                "OK",
                { name, colorCode ->
                    launchBackground {
                        // The group is created in the background, and the controllable list is
                        // shown again on the UI thread once that returns.
                        createGroup(name, colorCode, colorControllables)
                        launchUi {
                            invokeShowColorControllables()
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
