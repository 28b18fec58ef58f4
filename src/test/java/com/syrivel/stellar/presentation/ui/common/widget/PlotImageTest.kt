/*
 * Lays out a SubsamplingScaleImageView at 200×200 with a 400×200 black bitmap and checks the
 * visible image rectangle, the source size and the viewport. It then draws again with the white
 * overlay on and checks that only the image area is veiled.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View.MeasureSpec
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.ImageSource
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.SubsamplingScaleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlotImageTest {

    @Test
    fun plotImageTellsWhereItsImageShowsAndVeilsIt() {
        val view = SubsamplingScaleImageView(RuntimeEnvironment.getApplication())
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        // A scale of 200 / 400 = 0.5 turns the 400×200 source into a 200×100 image, leaving (200 −
        // 100) / 2 = 50 px above it.
        view.setImage(ImageSource.bitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }))
        view.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))

        // Fitted inside the square view: half size, centred top to bottom.
        assertEquals(listOf(0f, 50f, 200f, 100f), listOf(view.visibleImageLeft, view.visibleImageTop, view.visibleImageWidth, view.visibleImageHeight))
        assertEquals(400 to 200, view.sourceWidth to view.sourceHeight)
        val viewport = Rect()
        view.setViewport(viewport)
        // At the fitted scale, the whole 400×200 source is in view.
        assertEquals(Rect(0, 0, 400, 200), viewport)

        view.setWhiteOverlayVisible(true)
        val shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shown))
        // The centre pixel lies on the black image, so a red value above 100 can only come from
        // the overlay. Pixel (100, 10) lies in the empty 50 px band above the image and stays
        // fully transparent.
        assertTrue(Color.red(shown.getPixel(100, 100)) > 100)
        assertEquals(0, Color.alpha(shown.getPixel(100, 10)))
    }
}
