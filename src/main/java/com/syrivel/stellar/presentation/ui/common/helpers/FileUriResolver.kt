package com.syrivel.stellar.presentation.ui.common.helpers

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Finds the file path behind a Uri that a picker returned: a file Uri gives its path; a document
 * of the external storage or the media provider, or a content Uri whose provider keeps the path in
 * its data column, gives that path. Null where there is no path to find.
 */
object FileUriResolver {

    fun resolvePath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id is "<type>:<id>", e.g. "primary:Download/plot.pdf" or "image:42".
            val (type, id) = DocumentsContract.getDocumentId(uri).split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if (type == "primary") "${Environment.getExternalStorageDirectory()}/$id" else null
                "com.android.providers.media.documents" -> when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }.let { dataColumn(context, ContentUris.withAppendedId(it, id.toLong())) }
                else -> null
            }
        }
        return if (uri.scheme == "content") dataColumn(context, uri) else null
    }

    @Suppress("DEPRECATION")
    private fun dataColumn(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}
