/*
 * Stores plot bytes in the binary store under the given id.
 */
package app.domain.plot

import app.store.BinaryStore

class PlotContentWriter(private val plotRepository: BinaryStore) {
    fun savePlotContent(id: String, content: ByteArray) = plotRepository.writeBytes(id, content)
}
