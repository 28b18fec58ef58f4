/*
 * Shows an app information screen with a version label, a button that opens a privacy declaration
 * link in an external viewer, and buttons that pop up an end-user agreement dialog and a
 * third-party license dialog. The license notices are collected into the libraries field once,
 * when the fragment object is constructed, so they are ready before any view exists. Each dialog
 * is built on demand from the current context and is skipped when the fragment is detached. All
 * visible text comes from UiString entries.
 */
package app.info.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.licenses.MITLicense
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

class AppInfoFragment : BaseFragment() {

    /**
     * Holds the third-party notices handed to the license dialog; it is filled by addLibraries and
     * read only by showLicenses.
     */
    private var libraries = Notices()

    /**
     * Runs during construction, so each fragment instance populates its notice list once, however
     * often its view is recreated.
     */
    init {
        addLibraries()
    }

    /**
     * Appends one notice per library, pairing a display name and link with its license type.
     */
    private fun addLibraries() {
        libraries.addNotice(Notice("AndroidAsync",
                "https://github.com/koush/AndroidAsync",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Android PdfViewer",
                "https://github.com/barteksc/AndroidPdfViewer",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Android Shadow Layout",
                "https://github.com/dmytrodanylyk/shadow-layout",
                "", MITLicense()))
        libraries.addNotice(Notice("Android Support Libraries",
                "https://developer.android.com/topic/libraries/support-library/index.html",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Dagger 2",
                "https://github.com/google/dagger",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("ExpandableLayout",
                "https://github.com/iammert/ExpandableLayout",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Gson",
                "https://mvnrepository.com/artifact/com.google.code.gson/gson",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Kotlin Standard Library JDK 8",
                "https://mvnrepository.com/artifact/org.jetbrains.kotlin/kotlin-stdlib-jdk8",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Material Dialogs",
                "https://github.com/afollestad/material-dialogs",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("OkHttp",
                "https://github.com/square/okhttp",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Pinview",
                "https://github.com/GoodieBag/Pinview",
                "", MITLicense()))
        libraries.addNotice(Notice("Retrofit",
                "https://github.com/square/retrofit",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Room Persistence Library",
                "https://developer.android.com/topic/libraries/architecture/room",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("RoundedImageView",
                "https://github.com/vinc3m1/RoundedImageView",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("Stepper indicator v2",
                "https://github.com/rakshakhegde/stepper-indicator",
                "", MITLicense()))
        libraries.addNotice(Notice("Subsampling Scale Image View",
                "https://github.com/davemorrissey/subsampling-scale-image-view",
                "", ApacheSoftwareLicense20()))
        libraries.addNotice(Notice("VectorChildFinder",
                "https://github.com/devsideal/VectorChildFinder",
                "", ApacheSoftwareLicense20()))
    }

    /**
     * Builds a plain content dialog with a single confirm button; when the fragment has no context
     * because it is not attached, nothing is shown.
     */
    private fun showEula() {
        context?.let {
            val alertDialog = MaterialDialog.Builder(it)

            alertDialog.content(UiString.APP_INFO_EULA_CONTENT.text)

            alertDialog.positiveText(UiString.OK.text)

            alertDialog.show()
        }
    }

    private fun showLicenses() {
        context?.let {
            val licensesDialog = LicensesDialog.Builder(it)
            licensesDialog.setNotices(libraries)
            // Including its own license makes the dialog add the license dialog library's notice
            // to the entries from the libraries field.
            licensesDialog.setIncludeOwnLicense(true)

            val dialog = licensesDialog.build()
            dialog.show()
        }
    }

    /* UI Elements */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label is built by formatting a fixed version string into the UiString template, so
        // changing the shown version means editing this literal.
        requireView().findViewById<TextView>(R.id.app_info_version_number).text = UiString.APP_INFO_VERSION_NUMBER.formatArg("2.3.11")

        /* Privacy Declaration - open browser */
        requireView().findViewById<Button>(R.id.privacyDeclaration).setOnClickListener {
            // An ACTION_VIEW intent carrying the parsed link lets the system choose a handler such
            // as a browser; startActivity throws ActivityNotFoundException if no app can handle
            // it.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(UiString.APP_INFO_PRIVACY_DECLARATION_URL.text)
            }
            startActivity(intent)
        }

        /* EULA */
        requireView().findViewById<Button>(R.id.eula).setOnClickListener {
            showEula()
        }

        /* Licenses */
        requireView().findViewById<Button>(R.id.licenses).setOnClickListener {
            showLicenses()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
