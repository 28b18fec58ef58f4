package app.domain.plot

import app.store.BinaryStore

/**
 * Returns the content of the plot with the specified id or null.
 *
 * @param id the id.
 * @return the content.
 */
class PlotContentReader(private val plotRepository: BinaryStore) {
    /**
     * Returns the store's result for this id unchanged, including null.
     */
    fun getPlotContent(id: String): ByteArray? = plotRepository.readBytes(id)
}
