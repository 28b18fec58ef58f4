/*
 * Deletes the color information of a color controllable. It looks the entry up by the
 * controllable's id, which throws if none exists, then passes the entry's own id to
 * DeleteColorInformationUseCase.
 */
package app.usecases.colorinformation

class DeleteColorInformationForColorControllableUseCase(
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val deleteColorInformationUseCase: DeleteColorInformationUseCase

) {
    fun deleteColorInformationForColorControllable(colorControllableId: String) {
        val colorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllableId)
        deleteColorInformationUseCase.deleteColorInformation(colorInformation.id)
    }
}
