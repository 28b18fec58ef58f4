/*
 * Copies a scene field by field between the app's Scene model and the stored DBScene row, in both
 * directions. The two methods list the same twenty-four fields with no conversion or defaulting,
 * so a round trip returns equal values for each of them. A field added to either type must be
 * added to both methods, or it will be dropped on save or load.
 */
package app.mapper

import app.fixture.model.Scene
import com.syrivel.stellar.storage.model.DBScene

class SceneMapper {
    /**
     * In the read direction, each stored value is handed over as is. The view settings, such as
     * the plot and mini-plot scales and centers, come back exactly as they were saved.
     */
    fun toSceneModel(type: DBScene): Scene {
        return Scene(
            id = type.id,
            projectId = type.projectId,
            name = type.name,
            location = type.location,
            autoLayout = type.autoLayout,
            creationDate = type.creationDate,
            lastEditedDate = type.lastEditedDate,
            isDemo = type.isDemo,
            masterIntensity = type.masterIntensity,
            blackout = type.blackout,
            currentLookId = type.currentLookId,
            currentLookHasChanged = type.currentLookHasChanged,
            totalNumberOfLooksCreated = type.totalNumberOfLooksCreated,
            plotId = type.plotId,
            iconScale = type.iconScale,
            miniPlotVisible = type.miniPlotVisible,
            miniPlotScale = type.miniPlotScale,
            miniPlotCenterX = type.miniPlotCenterX,
            miniPlotCenterY = type.miniPlotCenterY,
            plotScale = type.plotScale,
            plotCenterX = type.plotCenterX,
            plotCenterY = type.plotCenterY,
            plotWhiteOverlayVisible = type.plotWhiteOverlayVisible,
            liveSyncCode = type.liveSyncCode,
        )
    }

    /**
     * The write direction mirrors toSceneModel line for line. Keeping both argument lists in the
     * same order makes a missing field easy to spot.
     */
    fun toDbScene(type: Scene): DBScene {
        return DBScene(
            id = type.id,
            projectId = type.projectId,
            name = type.name,
            location = type.location,
            autoLayout = type.autoLayout,
            creationDate = type.creationDate,
            lastEditedDate = type.lastEditedDate,
            isDemo = type.isDemo,
            masterIntensity = type.masterIntensity,
            blackout = type.blackout,
            currentLookId = type.currentLookId,
            currentLookHasChanged = type.currentLookHasChanged,
            totalNumberOfLooksCreated = type.totalNumberOfLooksCreated,
            plotId = type.plotId,
            iconScale = type.iconScale,
            miniPlotVisible = type.miniPlotVisible,
            miniPlotScale = type.miniPlotScale,
            miniPlotCenterX = type.miniPlotCenterX,
            miniPlotCenterY = type.miniPlotCenterY,
            plotScale = type.plotScale,
            plotCenterX = type.plotCenterX,
            plotCenterY = type.plotCenterY,
            plotWhiteOverlayVisible = type.plotWhiteOverlayVisible,
            liveSyncCode = type.liveSyncCode,
        )
    }
}
