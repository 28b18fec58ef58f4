/*
 * Stroke-only, anti-aliased paint, one pixel wide, that the picker uses to outline the gamut
 * triangle.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy

import android.graphics.Color
import android.graphics.Paint

class OutlinePaint : android.graphics.Paint() {


    init {
        this.style = Paint.Style.STROKE
        this.color = Color.parseColor("#c8292c31")
        this.strokeWidth = 1f
        this.isAntiAlias = true
    }
}
