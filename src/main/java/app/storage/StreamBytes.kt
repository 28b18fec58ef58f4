/*
 * Reads an input stream once and keeps the bytes, so later calls return the same array without
 * touching the stream again.
 */
package app.storage

import app.fixture.model.ByteSource
import app.fixture.util.logException
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

class StreamBytes(private val inputStream: InputStream) : ByteSource {
    private var cachedBytes: ByteArray? = null

    @Throws(IOException::class)
    override fun readBytes(): ByteArray {
        if(cachedBytes == null) {
            BufferedInputStream(inputStream).let {
                it.mark(0)
                cachedBytes = it.readBytes()
                try {
                    // A failed reset is only logged; the bytes already read are still cached and
                    // returned.
                    it.reset()
                } catch (e: IOException) {
                    logException(e)
                }
            }
        }
        return cachedBytes!!
    }
}
