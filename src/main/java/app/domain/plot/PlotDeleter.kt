package app.domain.plot

import app.store.BinaryStore

/**
 * Removes the bytes stored under this plot id.
 */
class PlotDeleter(private val plotRepository: BinaryStore) {
    /**
     * Deletes the plot with the specified id.
     *
     * @param id the id.
     */
    fun deletePlot(id: String) = plotRepository.deleteBytes(id)
}
