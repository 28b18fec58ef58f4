/*
 * Renders the first page of a PDF at a uri into a bitmap and encodes it as PNG bytes. renderToPng
 * uses the platform PdfRenderer on Lollipop and later, opening the file through a path resolved by
 * FileUriResolver. On older versions it uses the Pdfium library, which reads through the content
 * resolver. Only page 0 is drawn, at the page's own size.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import app.fixture.util.logThrowable
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.ByteArrayOutputStream
import java.io.File

class PdfPageRenderer {

    /**
     * NewApi is suppressed because renderToPng only calls this on Lollipop or newer.
     */
    @SuppressLint("NewApi")
    fun renderPage(context: Context, uri: Uri): Bitmap {
        val descriptor = openPdfDescriptor(context, uri)

        // open the pdf renderer
        val renderer = PdfRenderer(descriptor)
        try {
            // open the first page of the pdf
            val page = renderer.openPage(0)
            // The nested finally blocks close the page before the renderer, also when rendering
            // throws.
            try {
                // render page
                val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                // The bitmap has one pixel per page point and is drawn in display mode, with no
                // clip and no transform.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                return bitmap
            } finally {
                // close the current page & renderer
                page.close()
            }
        } finally {
            renderer.close()
        }
    }

    /**
     *  Fallback below API 21
     */
    private fun renderWithPdfium(context: Context, uri: Uri): Bitmap {
        val core = PdfiumCore(context)
        val bitmap: Bitmap
        // Any failure while opening or drawing is logged and rethrown as a plain Exception that
        // carries only a message.
        try {
            val pdfDocument: PdfDocument = core.newDocument(context.contentResolver.openFileDescriptor(uri, "r"))
            core.openPage(pdfDocument, 0)
            val width: Int = core.getPageWidth(pdfDocument, 0)
            val height: Int = core.getPageHeight(pdfDocument, 0)
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888)
            core.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height)
            core.closeDocument(pdfDocument)
        } catch (e: Exception) {
            logThrowable(e)
            throw Exception("Failed to load pdf")
        }
        return bitmap
    }

    private fun openPdfDescriptor(context: Context, uri: Uri): ParcelFileDescriptor {
        // The uri must resolve to a file system path, since the descriptor is opened from a File.
        val file = File(FileUriResolver.resolvePath(context, uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    fun renderToPng(context: Context, uri: Uri): ByteArray {

        val bitmap: Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            renderPage(context, uri)
        else
            renderWithPdfium(context, uri)

        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

        return stream.toByteArray().also {
            stream.close()
        }
    }
}
