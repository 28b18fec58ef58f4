/*
 * Builds and shows the app's Material Dialogs for picking a name and colour, creating a scene,
 * setting a range value, entering a name and confirming a plot upload. Each function makes a
 * MaterialDialog.Builder for the given context and attaches a layout as its custom view. It then
 * either passes the builder to a dialog class that calls show(), or shows it directly and wires
 * the buttons itself. Results go back to the caller through the listener interfaces declared here
 * or through lambdas.
 */
package com.syrivel.stellar.presentation.ui.common.widget.dialogs

import android.content.Context
import android.widget.Button
import app.fixture.model.FixtureRangeControl
import app.inject.rating.SceneNameCallback
import app.res.ResourceIds
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox

class WidgetDialogs {
    companion object DialogCompanion {

        fun showColorNameDialog(
            context: Context,
            currentName: String,
            currentColorCode: Int?,
            dialogTitle: String,
            validationFunction: (String) -> Boolean,
            invalidMessage: String,
            colorControllableNameSelectionListener: NameSelectionListener
        ) {
            val builder = MaterialDialog.Builder(context)

            // The false argument tells MaterialDialogs not to wrap the custom view in a scroll
            // view; the layout is attached before the builder goes to NameSelectionDialog.
            builder.customView(R.layout.dialog_create_group, false)

            val nameSelectionDialog = NameSelectionDialog(
                builder,
                currentName,
                currentColorCode,
                dialogTitle,
                validationFunction,
                invalidMessage,
                colorControllableNameSelectionListener
            )

            nameSelectionDialog.show()
        }

        fun showCreateSceneDialog(
            context: Context,
            currentName: String,
            currentLocation: String,
            createSceneInputCallback: SceneNameCallback
        ) {
            val builder =
                MaterialDialog.Builder(context)

            builder.customView(R.layout.dialog_create_scene, false)

            val createSceneDialog = CreateSceneDialog(
                builder,
                currentName,
                currentLocation,
                createSceneInputCallback
            )
            createSceneDialog.show()
        }

        fun showRangeValueDialog(
            context: Context,
            rangeParameter: FixtureRangeControl,
            onValueConfirmed: (FixtureRangeControl) -> Unit
        ) {
            val builder = MaterialDialog.Builder(context)
            builder.customView(R.layout.dialog_value_selection, false)

            // The wrapper reports an absolute value, which is written into rangeParameter itself,
            // so the caller's object is changed in place and that same instance goes to
            // onValueConfirmed.
            val valueRangeDialog = ValueRangeDialog(builder, rangeParameter) {
                rangeParameter.setValueFromAbsolute(it)
                onValueConfirmed(rangeParameter)
            }

            valueRangeDialog.show()
        }

        fun showNameDialog(
            context: Context,
            currentName: String,
            dialogTitle: String,
            okBtnText: String,
            onNameChanged: (String) -> Unit,
            validationFunction: ((String) -> Boolean)? = null,
            invalidMessage: String? = null
        ) {
            // run returns the result of customView, which is the same builder, so builder stays a
            // MaterialDialog.Builder.
            val builder = MaterialDialog.Builder(context).run {
                customView(R.layout.dialog_name_selection, false)
            }
            // The validator and its error message default to null when the caller gives none.
            val nameInputDialog = NameInputDialog(
                builder,
                currentName,
                dialogTitle,
                onNameChanged,
                okBtnText,
                validator = validationFunction,
                validationError = invalidMessage
            )
            nameInputDialog.show()
        }

        fun showUploadPlotDialog(
            context: Context,
            onPlotUploadSelectionListener: PlotUploadSelectionListener
        ) {

            val builder = MaterialDialog.Builder(context).run {
                customView(R.layout.dialog_upload, false)
            }
            // show() builds and displays the dialog and returns it, so its inflated custom view
            // can be searched for buttons.
            val uploadPlotDialog = builder.show()

            // customView is non-null here because a layout was set on the builder above.
            uploadPlotDialog.customView!!.findViewById<Button>(ResourceIds.uploadCancelButton).setOnClickListener {
                uploadPlotDialog.dismiss()
            }

            uploadPlotDialog.customView!!.findViewById<Button>(ResourceIds.uploadConfirmButton).setOnClickListener {
                // The dialog is dismissed first, but the checkbox view object is still held, so
                // its checked state can still be read afterwards.
                uploadPlotDialog.dismiss()
                val keepFixturesChB =
                    uploadPlotDialog.customView!!.findViewById<CustomAppCompatCheckBox>(
                        ResourceIds.uploadKeepFixturesCheckbox
                    )
                onPlotUploadSelectionListener.onKeepFixturesChosen(keepFixturesChB.isChecked)
            }
        }
    }

    /**
     * Receives the chosen name together with a colour code as an Int.
     */
    interface NameSelectionListener {
        fun onNameSelected(name: String, colorCode: Int)
    }

    /**
     * Receives whether the keep-fixtures checkbox was ticked when the upload was confirmed.
     */
    interface PlotUploadSelectionListener {
        fun onKeepFixturesChosen(keepFixtures: Boolean)
    }

}
