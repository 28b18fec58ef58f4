/*
 * Shows the billing screen in an untitled dialog sized to the display and passes its dismissal on
 * to a listener supplied by the caller. onViewCreated first resizes the window. It then places a
 * new BillingFragment in the dialog's container through the child fragment manager.
 */
package app.ui.billing

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils

class BillingDialogFragment : DialogFragment() {
    /**
     * Set only by newInstance; while it is null, a dismissal notifies nobody.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    companion object {
        fun newInstance(onDismissListener: DialogInterface.OnDismissListener) = BillingDialogFragment().apply {
            dismissListener = onDismissListener
        }
    }


    private fun resizeDialog() {
        val attributes = dialog?.window?.attributes
        // Height is the display height minus 32 dp. Width is the smaller of the display width
        // minus 32 dp and dialog_desired_width. On a 1080 px wide screen at 3 px per dp, 1080 − 96
        // = 984, so a desired width of 900 px wins.
        attributes?.height = requireContext().resources.displayMetrics.heightPixels - DimensionUtils.dpToPx(requireContext(), 32)
        attributes?.width = kotlin.math.min(requireContext().resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(requireContext(), 32), requireContext().resources.getDimensionPixelSize(R.dimen.dialog_desired_width))
        dialog?.window!!.attributes = attributes as WindowManager.LayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_billing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resizeDialog()
        childFragmentManager.beginTransaction().also {
            it.replace(R.id.billing_dialog_container, BillingFragment.newInstance())
            it.commit()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }


}
