/*
 * Reads bundled assets through the Android AssetManager as text or bytes and lists the entries of
 * asset folders.
 */
package app.storage

import android.content.res.AssetManager
import app.content.asset.Asset
import app.content.asset.AssetSource
import java.io.IOException

class AssetReader(private val assetManager: AssetManager) : AssetSource {
    override fun readText(asset: Asset): String {
        // use closes the stream even when reading fails.
        return assetManager.open(asset.path).bufferedReader().use { it.readText() }
    }

    override fun listFiles(path: String): List<String> {
        // A null listing from AssetManager becomes an empty list.
        return assetManager.list(path)?.toList() ?: listOf()
    }

    @Throws(IOException::class)
    override fun readBytes(asset: Asset): ByteArray {
        return assetManager.open(asset.path).let {
            val bytes = it.readBytes()
            it.close()
            bytes
        }
    }
}
