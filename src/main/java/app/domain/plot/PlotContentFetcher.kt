package app.domain.plot

/**
 * Returns the content of the plot with the specified id.
 *
 * @param id the id.
 * @return the content.
 */
class PlotContentFetcher(private val getPlotContentOrNullUseCase: PlotContentReader) {
    /**
     * Throws NullPointerException when no content is stored for the id.
     */
    fun getRequiredPlotContent(id: String): ByteArray = getPlotContentOrNullUseCase.getPlotContent(id)!!
}
