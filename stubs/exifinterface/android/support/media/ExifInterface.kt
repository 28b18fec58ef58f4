// Stand-in for the support library's ExifInterface (com.android.support:exifinterface, not served), which the served
// subsampling-scale-image-view 3.10.0 reads a file's EXIF orientation with; it asks the platform's ExifInterface.
// Compiled with the main sources (pom.xml).
package android.support.media

class ExifInterface(filename: String) {
    private val exif = android.media.ExifInterface(filename)

    fun getAttributeInt(tag: String, defaultValue: Int): Int = exif.getAttributeInt(tag, defaultValue)
}
