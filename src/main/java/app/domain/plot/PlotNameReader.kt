package app.domain.plot

import app.store.BinaryStore

/**
 * Returns the name of the plot.
 *
 * @param id the id.
 * @return the name of the plot.
 */
class PlotNameReader(private val plotRepository: BinaryStore) {
    /**
     * The name is read under the same id key as the content bytes; throws NullPointerException
     * when the store has none.
     */
    fun getPlotName(id: String): String = plotRepository.readString(id)!!
}
