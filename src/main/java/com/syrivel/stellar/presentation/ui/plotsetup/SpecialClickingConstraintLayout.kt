package com.syrivel.stellar.presentation.ui.plotsetup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *
 * A special [ConstraintLayout] that will trigger a callback on every touch event.
 *
 */
class SpecialClickingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface AllTouchListener {
        /**
         * Let you know a touch happened- even if an underlying view wants to consume the event.
         */
        fun onTouch(event: MotionEvent)
    }

    private var allTouchListener: AllTouchListener? = null

    fun setAllTouchListener(allTouchListener: AllTouchListener) {
        this.allTouchListener = allTouchListener
    }

    override fun dispatchTouchEvent(ev: MotionEvent) : Boolean {
        // The listener hears every event before normal dispatch runs, even ones a child will
        // consume. The return value still comes from the normal dispatch, so children keep
        // working.
        allTouchListener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

}
