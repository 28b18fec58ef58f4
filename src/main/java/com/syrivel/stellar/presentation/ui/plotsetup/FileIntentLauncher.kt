/*
 * Builds and starts the system intents for picking a gallery image, opening a PDF through a
 * chooser, or taking a camera photo into a given file. Each result returns to the passed
 * fragment's onActivityResult under the caller's request code.
 */
package com.syrivel.stellar.presentation.ui.plotsetup

import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

class FileIntentLauncher {

    fun pickImage(fragment: Fragment, requestCode: Int) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        fragment.startActivityForResult(intent, requestCode)
    }

    fun pickPdf(fragment: Fragment, requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        // The intent type and the EXTRA_MIME_TYPES array both limit the selectable documents to
        // PDFs.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        fragment.startActivityForResult(
            Intent.createChooser(intent, "Choose File"),
            requestCode
        )
    }

    fun captureImage(fragment: Fragment, outFile: File, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The fragment must be attached, or the !! throws. The URI authority is the package name
        // plus ".provider", and it must match a FileProvider the app declares for outFile's
        // directory.
        val context = fragment.context!!
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(context, context.packageName + ".provider", outFile)
        )
        fragment.startActivityForResult(intent, requestCode)
    }
}
