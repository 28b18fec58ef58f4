// Stand-in for GoodieBag's Pinview (com.goodiebag:pinview, not served): a row of one-digit boxes that reads and shows a
// numeric code and tells its listener once every box is filled. Compiled with the main sources (pom.xml).
package com.goodiebag.pinview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * The attrs go only to LinearLayout, so this stub reads none of its own XML settings and always
 * builds PIN_LENGTH boxes, whereas the library's Pinview takes its pin length and input options
 * from layout attributes.
 */
class Pinview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface PinViewEventListener {
        fun onDataEntered(pinview: Pinview, fromUser: Boolean)
    }

    private var listener: PinViewEventListener? = null
    private var settingValue = false
    private val boxes: List<EditText> = List(PIN_LENGTH) { index ->
        EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(1))
            gravity = Gravity.CENTER
            minEms = 1
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (settingValue) return
                    if (!s.isNullOrEmpty() && index < PIN_LENGTH - 1) boxes[index + 1].requestFocus()
                    if (isComplete()) listener?.onDataEntered(this@Pinview, true)
                }
            })
        }
    }

    init {
        orientation = HORIZONTAL
        boxes.forEach { addView(it) }
    }

    private fun isComplete() = boxes.all { it.text.length == 1 }

    /** The digits entered so far; setting it fills the boxes from the left. */
    var value: String
        get() = boxes.joinToString("") { it.text.toString() }
        set(code) {
            settingValue = true
            boxes.forEachIndexed { i, box -> box.setText(code.getOrNull(i)?.toString() ?: "") }
            settingValue = false
            if (isComplete()) listener?.onDataEntered(this, false)
        }

    fun setPinViewEventListener(listener: PinViewEventListener?) {
        this.listener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        boxes.forEach { it.isEnabled = enabled }
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}
