/*
 * Abstracts where asset text, raw bytes and folder file listings are read from.
 */
package app.content.asset

import java.io.IOException

interface AssetSource {
    fun readText(asset: Asset): String
    fun listFiles(folder: String): List<String>

    @Throws(IOException::class)
    fun readBytes(asset: Asset): ByteArray
}
