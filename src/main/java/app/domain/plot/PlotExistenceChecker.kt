package app.domain.plot

import app.store.BinaryStore

/**
 * Checks the same key used for plot bytes and names.
 */
class PlotExistenceChecker(private val plotRepository: BinaryStore) {
    /**
     * Returns true if the plot with the specified id exists otherwise false.
     *
     * @param id the id.
     * @return true if the plot exists otherwise false.
     */
    fun hasPlot(id: String) = plotRepository.hasKey(id)
}
