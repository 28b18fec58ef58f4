/*
 * Bottom sheet behaviour that also claims touches landing on empty space inside an attached view.
 * It also lets an indicator image toggle the sheet and rotate with its state. attachIndicator must
 * be called first; until then interception is left entirely to BottomSheetBehavior. While the
 * sheet is not collapsed, a touch inside that view's screen bounds that hits none of its leaf
 * views is intercepted by returning true.
 */
package com.syrivel.stellar.presentation.ui.common

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetConsumingTouchEventsOnlyBehaviour<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // no-op
        }
    }

    /**
     * Null until attachIndicator runs, which disables the extra interception.
     */
    private var touchView: View? = null
    /**
     * Reused by isTouchInside on every event instead of allocating per touch.
     */
    private val drawingRect = Rect()
    private val screenLocation = intArrayOf(0, 0)

    /**
     * Returns only leaf views. ViewGroups themselves are left out, and an empty ViewGroup
     * contributes nothing.
     */
    private fun collectDescendants(v: View): ArrayList<View> {
        if (v !is ViewGroup) {
            return arrayListOf(v)
        }
        val descendants = ArrayList<View>()
        for (index in 0 until v.childCount) {
            descendants += collectDescendants(v.getChildAt(index))
        }
        return descendants
    }

    /**
     * Converts the view's local drawing rect to screen coordinates so it can be compared with the
     * raw screen position of the event.
     */
    private fun isTouchInside(view: View, event: MotionEvent): Boolean {
        view.getDrawingRect(drawingRect)
        view.getLocationOnScreen(screenLocation)
        drawingRect.offset(screenLocation[0], screenLocation[1])
        return drawingRect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        // For example, in expanded state a tap on padding between the attached view's children is
        // intercepted, while a tap on a child button falls through to super.
        if (state != BottomSheetBehavior.STATE_COLLAPSED &&
            touchView != null &&
            isTouchInside(touchView!!, event) &&
            //if no descendants are touched
            collectDescendants(touchView!!).none {
                isTouchInside(it, event)
            }
        ) {
            return true
        }

        return super.onInterceptTouchEvent(parent, child, event)
    }

    /**
     * Each call replaces touchView but adds another rotation callback.
     */
    fun attachIndicator(view: View, indicator: ImageView) {
        touchView = view
        //makes the indicator clickable without any click action
        indicator.setOnClickListener(NoOpClickListener)
        // Returning false lets the no-op click listener still run, keeping the indicator
        // clickable.
        indicator.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> Unit
                // Any state other than expanded, such as half-expanded, goes to expanded on
                // release.
                MotionEvent.ACTION_UP -> state = if (state == BottomSheetBehavior.STATE_EXPANDED)
                    BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
            }
            false
        }
        //rotates the indicator according to the sheet state
        addBottomSheetCallback(RotateIndicatorCallback(indicator))
    }

    /**
     * States other than expanded and collapsed leave the rotation unchanged.
     */
    class RotateIndicatorCallback(private val indicator: ImageView) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, offsetCapped: Float) = Unit

        override fun onStateChanged(bottomSheet: View, status: Int) {
            when (status) {
                BottomSheetBehavior.STATE_EXPANDED -> indicator.rotation = 0f
                BottomSheetBehavior.STATE_COLLAPSED -> indicator.rotation = 180f
            }
        }
    }
}
