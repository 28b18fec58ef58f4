/*
 * Loads start, top, end and bottom compound drawables from custom attributes so that vector
 * resources work on every API level. On Lollipop and above the TypedArray returns the drawables
 * directly. Older versions read resource ids and inflate them through AppCompatResources. The
 * drawables are then applied as relative drawables at their intrinsic sizes, and the TypedArray is
 * recycled.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import com.syrivel.stellar.R

class VectorCompatTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    init {
        loadCompoundDrawables(context, attrs)
    }

    /**
     * With a null attrs nothing is read or set.
     */
    private fun loadCompoundDrawables(context: Context, attrs: AttributeSet?) = attrs?.let {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VectorCompatTextView)
        val compoundDrawableStart: Drawable?
        val compoundDrawableTop: Drawable?
        val compoundDrawableEnd: Drawable?
        val compoundDrawableBottom: Drawable?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The styleable indexes map 2 to start, 1 to top, 0 to end and 3 to bottom; an unset
            // attribute yields null.
            compoundDrawableStart = typedArray.getDrawable(2)
            compoundDrawableTop = typedArray.getDrawable(1)
            compoundDrawableEnd = typedArray.getDrawable(0)
            compoundDrawableBottom = typedArray.getDrawable(3)
        } else {
            // −1 marks an unset attribute, and that slot is then left null.
            val compoundDrawableStartId = typedArray.getResourceId(2, -1)
            val compoundDrawableTopId = typedArray.getResourceId(1, -1)
            val compoundDrawableEndId = typedArray.getResourceId(0, -1)
            val compoundDrawableBottomId = typedArray.getResourceId(3, -1)
            compoundDrawableStart = if (compoundDrawableStartId != -1) {
                AppCompatResources.getDrawable(context, compoundDrawableStartId)
            } else null
            compoundDrawableTop = if (compoundDrawableTopId != -1) {
                AppCompatResources.getDrawable(context, compoundDrawableTopId)
            } else null
            compoundDrawableEnd = if (compoundDrawableEndId != -1) {
                AppCompatResources.getDrawable(context, compoundDrawableEndId)
            } else null
            compoundDrawableBottom = if (compoundDrawableBottomId != -1) {
                AppCompatResources.getDrawable(context, compoundDrawableBottomId)
            } else null
        }
        // Relative placement swaps start and end in right-to-left layouts.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            compoundDrawableStart,
            compoundDrawableTop,
            compoundDrawableEnd,
            compoundDrawableBottom
        )
        typedArray.recycle()
    }
}
