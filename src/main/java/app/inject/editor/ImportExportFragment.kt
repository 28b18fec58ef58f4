/*
 * Hosts the preset import and export buttons. Once the view exists, it injects the presenter
 * through a Dagger component built with this fragment as the presenter's view, then forwards
 * button taps to it. An import goes through openFilePicker first, and the stream is wrapped in
 * StreamBytes before the presenter sees it. When the presenter reports a finished export, the
 * dialog set through setParentDialog is dismissed, and the presenter is detached when the view is
 * destroyed.
 */
package app.inject.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.di.DaggerPresetComponent
import app.di.PresetModule
import app.presets.importexport.ImportExportPresetsPresenter
import app.presets.importexport.ImportExportPresetsView
import app.res.ResourceIds
import app.storage.StreamBytes
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import java.io.InputStream
import javax.inject.Inject

class ImportExportFragment : BaseFragment(), ImportExportPresetsView {

    @Inject
    lateinit var presenter: ImportExportPresetsPresenter

    /**
     * Stays null unless setParentDialog was called; in that case showExportSuccess does nothing.
     */
    private var parentDialog: DialogFragment? = null

    fun setParentDialog(parentDialog: DialogFragment?) {
        this.parentDialog = parentDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_import_export_presets, container, false)

    override fun showExportSuccess() {
        parentDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than at creation, so presenter must not be used before the
        // view is created.
        DaggerPresetComponent.builder()
            .appComponent(Application.component)
            .presetModule(PresetModule(this))
            .build()
            .inject(this)

        requireView().findViewById<View>(ResourceIds.importPresetsButton).setOnClickListener {
            openFilePicker { inputStream: InputStream ->
                presenter.importPresets(StreamBytes(inputStream))
            }
        }

        requireView().findViewById<View>(ResourceIds.exportPresetsButton).setOnClickListener {
            presenter.exportAllPresets()
        }
    }
}
