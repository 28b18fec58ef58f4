/*
 * Deletes a look together with every color information stored under its id, clears it as the
 * current scene's selected look when it was selected, and finally removes the look from the view
 * store.
 */
package app.look.sync

import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.Scene
import app.store.ViewStore
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase

class DeleteLookUseCase(
    private val lookRepository: ViewStore,
    private val getColorInformationsForLookUseCase: GetColorInformationListUseCase,
    private val deleteColorInformationUseCase: DeleteColorInformationUseCase,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase
) {
    fun deleteLook(id: String) {
        for (colorInformation: ColorInformation in getColorInformationsForLookUseCase.getColorInformationList(
            id
        )) {
            deleteColorInformationUseCase.deleteColorInformation(colorInformation.id)
        }
        val scene: Scene? = getCurrentSceneOrNullUseCase.getCurrentScene()
        // Only the current scene is checked; any other scene still referencing this look id is
        // left unchanged.
        if (scene != null && scene.currentLookId == id) {
            scene.currentLookId = null
            updateSceneUseCase.updateScene(scene)
        }
        lookRepository.deleteView(id)
    }
}
