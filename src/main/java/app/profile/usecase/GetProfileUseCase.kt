package app.profile.usecase

import app.fixture.model.FixtureModel
import app.io.service.DeviceRepository

/**
 * Use-case that retrieves a fixture-model from the controller.
 */
class GetProfileUseCase(

    // Property injections
    private val profileController: DeviceRepository

) {
    /**
     * Retrieve the fixture-profile with the given model-id.
     *
     * @param modelId The id of the model to retrieve.
     */
    fun getProfile(modelId: String):  FixtureModel {
        // The lookup goes through getModel with the given model id, and its result is returned
        // unchanged.
        return profileController.getModel(modelId)
    }
}
