/*
 * Binds a color swatch view. It picks a fill color from the swatch state, paints it into a private
 * copy of the swatch background shape, and chooses the image to show by swatch kind. It then
 * overlays a blackout icon when needed and sets the border last. updateBorder and resetBorder can
 * also be called alone to restyle the border of a swatch that is already bound.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.colormode.ColorResult
import app.colormode.ColorState
import app.colormode.ImageSourceMode
import app.fixture.util.ColorConverter
import app.ui.model.UiColorControllable
import com.syrivel.stellar.R
import com.makeramen.roundedimageview.RoundedImageView

class ColorSwatchBinder(private val colorUtil: ColorConverter) {
    fun bindSwatch(
        swatchView: View,
        swatch: ColorState,
        uiColor: UiColorControllable?,
        drawableName: String?,
        manualChangeHint: Boolean = false
    ) {
        val context = swatchView.context

        val rgb = when {
            // A blacked-out swatch draws black only when a controllable color is given; without
            // one, a ColorResult still shows its own color.
            swatch.blackout && uiColor != null -> ContextCompat.getColor(context, android.R.color.black)
            // The HSV value is turned into an int color by the converter; any other swatch kind
            // falls back to black.
            swatch is ColorResult -> colorUtil.toIndex(swatch.hsvColor)
            else -> ContextCompat.getColor(context, android.R.color.black)
        }

        // Image colors need to be colored programmatically
        val shape = ContextCompat.getDrawable(context, R.drawable.color_swatch)!!.mutate() as GradientDrawable
        // The drawable was mutated just above, so this color stays on this view and does not
        // change other users of the same color_swatch resource.
        shape.setColor(rgb)

        if (swatch is ColorResult) {
            if (swatchView is ImageView && drawableName != null) {
                // getIdentifier looks the drawable up by name at run time and returns 0 when no
                // drawable of that name exists.
                val swatchDrawableId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
                swatchView.setImageResource(swatchDrawableId)
                // Clears any tint left from an earlier bind, such as the warning tint set for
                // blackout below.
                swatchView.colorFilter = null

            } else if (swatchView is ImageView) {
                // As img placeholder
                swatchView.setImageResource(R.drawable.ic_group)
                swatchView.colorFilter = null
            }

            swatchView.background = shape

        } else if (swatch is ImageSourceMode) {
            if (swatchView is RoundedImageView) {

                swatchView.background = shape
                // The image comes from the swatch's own imageName, found with the same run-time
                // lookup by name.
                swatchView.setImageResource(context.resources.getIdentifier(swatch.imageName, "drawable", context.packageName))

            } else {
                swatchView.background = shape
                // Plain views get only the colored background; only ImageViews also receive the
                // named image.
                if (swatchView is ImageView)
                    swatchView.setImageResource(context.resources.getIdentifier(swatch.imageName, "drawable", context.packageName))
            }
        }

        // Runs after the kind-specific branches, so the blackout icon and warning tint replace
        // whatever image was just set; only rounded swatches get them.
        if (swatch.blackout && uiColor != null && swatchView is RoundedImageView) {
            swatchView.setImageResource(R.drawable.ic_blackout_48dp)
            swatchView.setColorFilter(ContextCompat.getColor(context, R.color.warning))
        }

        // The border is set last, from the same controllable color and hint.
        updateBorder(swatchView, uiColor, manualChangeHint)
    }

    /**
     * Sets the border of a rounded swatch from the color's lamp color, or the accent color
     * when a manual change is needed; otherwise removes the border.
     */
    fun updateBorder(swatchView: View, uiColor: UiColorControllable?, manualChangeHint: Boolean) {
        if (swatchView is RoundedImageView) {
            val lampColor = uiColor?.iconName

            // Example: with a lamp color present and manualChangeHint false, the lamp border shows
            // even if a manual change is needed; the hint must be true for the accent border to
            // win.
            if (uiColor != null && lampColor != null && !(manualChangeHint && uiColor.needsManualPersonalityChange)) {
                swatchView.borderColor = colorUtil.parseIndex(lampColor)
                swatchView.borderWidth = DimensionUtils.dpToPx(swatchView.context, 2).toFloat()

            } else if (uiColor != null && uiColor.needsManualPersonalityChange && manualChangeHint) {
                // Reached when a manual change is needed and hinted, whether or not a lamp color
                // exists.
                swatchView.borderColor = ContextCompat.getColor(swatchView.context, R.color.colorAccent)
                swatchView.borderWidth = DimensionUtils.dpToPx(swatchView.context, 2).toFloat()
            } else {
                // Without a controllable color, or with no lamp color and no hinted manual change,
                // both the border and the background stroke are cleared.
                swatchView.borderColor = 0
                swatchView.borderWidth = 0f
                (swatchView.background as? GradientDrawable)?.setStroke(DimensionUtils.dpToPx(swatchView.context, 0), Color.WHITE)
            }
        }
    }

    fun resetBorder(swatchView: View) {
        // Restores a white 2dp border; non-rounded views get it as a stroke on a GradientDrawable
        // background, and views with any other background are left unchanged.
        if (swatchView is RoundedImageView) {
            swatchView.borderColor = Color.WHITE
            swatchView.borderWidth = DimensionUtils.dpToPx(swatchView.context, 2).toFloat()
        } else if (swatchView.background is GradientDrawable) {
            (swatchView.background as GradientDrawable).setStroke(DimensionUtils.dpToPx(swatchView.context, 2), Color.WHITE)
        }
    }
}
