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
import g.a.a.j.m_2

/**
 * Shows the app version and offers the privacy declaration, the EULA and the third-party licences.
 */
class AppInfoFragment : BaseFragment() {

    private var libraries = g.a.a.k.b()

    /**
     * The library list is filled when the fragment is constructed, before any view exists. It is
     * therefore complete whenever the licences dialog opens.
     */
    init {
        addLibraries()
    }

    /**
     * Each call registers one library by display name and project link. Entries are kept in
     * alphabetical order by name, so add new ones in place.
     */
    private fun addLibraries() {
        libraries.a(g.a.a.k.a("AndroidAsync",
                "https://github.com/koush/AndroidAsync",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Android PdfViewer",
                "https://github.com/barteksc/AndroidPdfViewer",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Android Shadow Layout",
                "https://github.com/dmytrodanylyk/shadow-layout",
                "", m_2()))
        libraries.a(g.a.a.k.a("Android Support Libraries",
                "https://developer.android.com/topic/libraries/support-library/index.html",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Dagger 2",
                "https://github.com/google/dagger",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("ExpandableLayout",
                "https://github.com/iammert/ExpandableLayout",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Gson",
                "https://mvnrepository.com/artifact/com.google.code.gson/gson",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Kotlin Standard Library JDK 8",
                "https://mvnrepository.com/artifact/org.jetbrains.kotlin/kotlin-stdlib-jdk8",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Material Dialogs",
                "https://github.com/afollestad/material-dialogs",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("OkHttp",
                "https://github.com/square/okhttp",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Pinview",
                "https://github.com/GoodieBag/Pinview",
                "", m_2()))
        libraries.a(g.a.a.k.a("Retrofit",
                "https://github.com/square/retrofit",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Room Persistence Library",
                "https://developer.android.com/topic/libraries/architecture/room",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("RoundedImageView",
                "https://github.com/vinc3m1/RoundedImageView",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("Stepper indicator v2",
                "https://github.com/rakshakhegde/stepper-indicator",
                "", m_2()))
        libraries.a(g.a.a.k.a("Subsampling Scale Image View",
                "https://github.com/davemorrissey/subsampling-scale-image-view",
                "", g.a.a.j.a()))
        libraries.a(g.a.a.k.a("VectorChildFinder",
                "https://github.com/devsideal/VectorChildFinder",
                "", g.a.a.j.a()))
    }

    private fun showEula() {
        // The context is null once the fragment is detached. The dialog is then skipped instead of
        // being built without one.
        context?.let {
            val alertDialog = f.a.a.f_2.d_2(it)

            alertDialog.e(UiString.APP_INFO_EULA_CONTENT.text)

            alertDialog.r(UiString.OK.text)

            alertDialog.s()
        }
    }

    private fun showLicenses() {
        // As with the EULA, nothing is shown while the fragment has no context.
        context?.let {
            val licensesDialog = g.a.a.e_2.b(it)
            licensesDialog.e(libraries)
            licensesDialog.d(true)

            val dialog = licensesDialog.a()
            dialog.h()
        }
    }

    /* UI Elements */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_app_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version text is a literal rather than read from the package, so it changes only when
        // edited here.
        requireView().findViewById<TextView>(R.id.app_info_version_number).text = UiString.APP_INFO_VERSION_NUMBER.formatArg("2.3.11")

        /* Privacy Declaration - open browser */
        requireView().findViewById<Button>(R.id.privacyDeclaration).setOnClickListener {
            // The address comes from UiString rather than a constant. ACTION_VIEW with a web URI
            // lets the system choose which browser opens it.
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
