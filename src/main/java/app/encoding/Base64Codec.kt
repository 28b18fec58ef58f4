/*
 * Adapts Android Base64 and UTF-8 conversions to BytesCodec: the encodeTo methods go through
 * Base64 and the decodeTo methods through UTF-8.
 */
package app.encoding

import android.util.Base64
import app.fixture.util.BytesCodec

class Base64Codec : BytesCodec {
    /**
     * With DEFAULT flags, the output wraps long lines and ends with a newline.
     */
    override fun encodeToString(data: ByteArray): String =
        Base64.encodeToString(data, Base64.DEFAULT)

    override fun decodeToString(data: ByteArray): String =
        String(data, Charsets.UTF_8)

    override fun encodeToBytes(data: String): ByteArray =
        Base64.decode(data, Base64.DEFAULT)

    override fun decodeToBytes(data: String): ByteArray =
        data.toByteArray(Charsets.UTF_8)
}
