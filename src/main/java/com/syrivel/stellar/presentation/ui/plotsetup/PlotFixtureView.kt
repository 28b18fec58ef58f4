/*
 * Shows one fixture as a draggable swatch over a plot image and keeps it on the same point of that
 * image while the image is panned, zoomed or rotated. The position is stored as xNormalized and
 * yNormalized, fractions of the image's source size. bind sets them, touch moves recompute them
 * from raw screen coordinates, and updatePositionInImage turns them back into the view's x and y.
 * The plot image geometry is held in companion fields shared by every instance, so the last bind
 * sets it for all fixtures. bind must run first, since it sets the lateinit listener, uiFixture
 * and plotBackground.
 */
package com.syrivel.stellar.presentation.ui.plotsetup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.encoding.HexColorConverter
import app.colormode.ColorState
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.ImageViewInfo
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.delay

/**
 *
 * An image that can be dragged around surface of plot.
 *
 */
@SuppressLint("ClickableViewAccessibility")
class PlotFixtureView @JvmOverloads constructor
    (context: Context,
     attrs: AttributeSet? = null,
     defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // onFixtureMoved receives the new normalized position after each drag step. onFixtureClicked
    // receives a press released within one second that never moved past the drag threshold.
    interface Listener {
        fun onFixtureMoved(fixture: UiFixture, x: Float, y: Float)
        fun onFixtureClicked(fixture: UiFixture)
    }

    // Raw screen coordinates of the last ACTION_DOWN, used as the origin for the drag threshold.
    private var downX: Float = 0f
    private var downY: Float = 0f
    // Cleared once a move passes the threshold, so the following ACTION_UP is not reported as a
    // click.
    private var isTap: Boolean = false
    private var pressedStartTime: Long = 0
    // When false, moves reposition the view only if handleTouch is called with
    // draggingFromSidebar.
    private var canDrag: Boolean = false
    // A fraction of plotBackground.sourceWidth or sourceHeight, so 0.5 places the fixture at the
    // source center.
    private var xNormalized: Float = 0.5f
    private var yNormalized: Float = 0.5f
    private lateinit var listener: Listener
    lateinit var uiFixture: UiFixture
    private val colorBinder = ColorSwatchBinder(HexColorConverter())

    companion object {
        // Visible part of the plot image in source pixels, rotated by the applied rotation. It is
        // recomputed by calculateViewBounds and shared by all fixture views.
        private var plotVisibleImageViewFrame: Rect = Rect()
        private lateinit var plotBackground: ImageViewInfo
    }

    fun bind(uiFixture: UiFixture,
             listener: Listener,
             scale: Float,
             basePositionX: Float,
             basePositionY: Float,
             imageView : ImageViewInfo,
             isDraggable:Boolean,
             uiGroup: UiColorGroup?){
        // Set before calculateViewBounds, which reads it.
        plotBackground = imageView
        this.canDrag = isDraggable
        calculateViewBounds()
        this.uiFixture = uiFixture
        addView(inflate(context, R.layout.partial_plot_fixture, null))
        ViewCompat.setElevation(this, 40f)
        this.listener = listener
        setScale(scale)
        uiFixture.fixture.name
        setupTouchListener()
        ContextCompat.getDrawable(context, R.drawable.ic_cancel)
        // Highlighted when the fixture needs a manual change and is not draggable, when it is
        // selected and draggable, or when its group needs a manual change.
        setSelectedState(
            uiFixture.needsManualPersonalityChange && !isDraggable ||
            uiFixture.isSelected && isDraggable ||
            uiGroup != null && uiGroup.needsManualPersonalityChange

        )
        setWillNotDraw(false)

        // The base position is taken as already normalized to the source size, in the same form
        // onFixtureMoved reports.
        xNormalized = basePositionX
        yNormalized = basePositionY

        refreshFixtureView()
    }

    /**
     * Rebinds the fixture's swatch and border to its image view.
     */
    private fun refreshFixtureView() {
        val fixtureImageView = findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture)
        colorBinder.bindSwatch(
            fixtureImageView, uiFixture.swatch, uiFixture, uiFixture.profileIconName,
            manualChangeHint = true
        )
        val swatchView = findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture)
        colorBinder.updateBorder(swatchView, uiFixture, manualChangeHint = true)
    }

    private fun setupTouchListener() {
        val fixtureImageView = findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture)
        // Only touches on the swatch image reach handleTouch, which always consumes them by
        // returning true.
        fixtureImageView.setOnTouchListener { _, motionEvent ->
            handleTouch(motionEvent)
        }
    }

    private fun setSelectedState(isSelected: Boolean) {
        uiFixture.isSelected = isSelected
        refreshFixtureView()
    }

    // For example, a press held for 1200 ms without moving gives no click, and neither does a
    // quick press that moved past the threshold.
    private fun isTap(): Boolean =
        System.currentTimeMillis() - pressedStartTime < 1000 && isTap

    fun getFixture(): UiFixture {
        return uiFixture
    }


    private fun disableDrag() {
        canDrag = false
    }

    private fun enableDrag() {
        canDrag = true
    }

    // Converts a raw touch in three steps: the fraction across the on-screen visible image, then
    // source pixels inside the visible frame, then division by the source size. Example: visible
    // image left 100 and width 800 with touch x 500 gives imageX 0.5. With frame left 200 and
    // width 400 that becomes plotX 400, and a source width of 1000 gives xNormalized 0.4. The
    // vertical step subtracts half the view height, which places the fixture's center half its
    // height above the touch.
    private fun moveToTouchPoint(touchX: Float, touchY: Float, fromSidebar: Boolean) {
        val imageX = (touchX - plotBackground.visibleImageLeft) / plotBackground.visibleImageWidth
        val imageY =
            (touchY - plotBackground.visibleImageTop - this.height / 2.0f) / plotBackground.visibleImageHeight
        val plotX = plotVisibleImageViewFrame.left + plotVisibleImageViewFrame.width() * imageX
        val plotY = plotVisibleImageViewFrame.top + plotVisibleImageViewFrame.height() * imageY

        /*
            Normalize x,y for absolute positioning around drawable (console) dimensions
         */
        xNormalized = plotX /  plotBackground.sourceWidth
        yNormalized =  plotY /  plotBackground.sourceHeight

        // fromSidebar true keeps the view shown even when the point lies outside the visible
        // frame.
        updatePositionInImage(fromSidebar)
        listener.onFixtureMoved(uiFixture, xNormalized,
            yNormalized)
    }




    /**
     * Calculates the offset for the fixture that should be accounted for during placement.
     */
    fun updatePositionInImage(draggingFromSidebar: Boolean) {
        // Refreshes the shared frame first, because the plot may have scrolled, zoomed or rotated
        // since the last call.
        calculateViewBounds()
        // A zero-width frame means the plot has no viewport yet. The call is repeated on the UI
        // thread after 50 ms until the width is non-zero.
        if (plotVisibleImageViewFrame.width() == 0) {
            /*
                Wait for the plotVisibleImageViewFrame to update
             */
            launchBackground {
                delay(50)
                launchUi { updatePositionInImage(draggingFromSidebar) }
            }
            return
        }

        val denormalizePlotX = xNormalized *  plotBackground.sourceWidth
        val denormalizePlotY = yNormalized *  plotBackground.sourceHeight

        // The fraction of the visible frame at which the point lies. For example, source x 300
        // with frame left 200 and width 400 gives 0.25. The value is not limited to 0..1, and
        // values outside that range mean the point is off the visible part.
        val dxClamped = (denormalizePlotX - plotVisibleImageViewFrame.left) / plotVisibleImageViewFrame.width()
        val dyClamped = (denormalizePlotY - plotVisibleImageViewFrame.top) / plotVisibleImageViewFrame.height()
        // Outside the visible part, the view is passed to setDisplayed(false) and not positioned,
        // unless a sidebar drag is in progress.
        if(!isInsideImage(dxClamped, dyClamped)){
            if(!draggingFromSidebar){
                setDisplayed(false)
                return
            }
        }
        setVisible(true)

        // Maps the fraction back to screen space and subtracts half the view size, so the view is
        // centered on the point.
        val imageX = (dxClamped * plotBackground.visibleImageWidth
            + plotBackground.visibleImageLeft  - (width / 2.0f))
        val imageY = (dyClamped * plotBackground.visibleImageHeight
            + plotBackground.visibleImageTop  - (height / 2.0f))
        x = imageX
        y = imageY
    }

    /**
     * Sets or drops the highlight and places the view over its point of the plot again, as the
     * plot may have moved or zoomed.
     */
    fun setHighlighted(highlighted: Boolean) {
        isActivated = highlighted
        updatePositionInImage(false)
    }

    // While delete is shown, drags are disabled, so touches on the swatch no longer move it.
    fun setShowDelete(
        showDelete: Boolean
    ) {
        if (showDelete) {
            disableDrag()
        } else {
            enableDrag()
        }
        invalidate()
    }

    // Stores the swatch on uiFixture and rebinds the swatch image and border.
    fun applySwatch(swatch: ColorState) {
        uiFixture.swatch = swatch
        refreshFixtureView()
    }

    /**
     * Controls how touch events in the fixture view are handled regarding drag or view
     * positioning.
     *
     * Make sure the touch happens in the uiFixture.
     * Otherwise, set the position of the fixture to touch location
     *
     *
     */
    fun handleTouch(motionEvent: MotionEvent, draggingFromSidebar: Boolean = false): Boolean {
        // Matches on action rather than actionMasked, so extra-finger pointer events and
        // ACTION_CANCEL fall through unhandled.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedStartTime = System.currentTimeMillis()
                downX = motionEvent.rawX
                downY = motionEvent.rawY
                isTap = true
            }
            MotionEvent.ACTION_UP -> {
                if (isTap()) listener.onFixtureClicked(uiFixture)
            }
            MotionEvent.ACTION_MOVE -> {
                // Nothing moves until the finger travels more than 15 from the down point, as
                // measured by DimensionUtils.distance, so small jitter still counts as a tap.
                if (distanceMoved(motionEvent)) {
                    // Inside the allowed area, or during any sidebar drag, the fixture follows the
                    // touch exactly.
                    if ((canDrag && isTouchInside(motionEvent)) || draggingFromSidebar) {
                        moveToTouchPoint(motionEvent.rawX, motionEvent.rawY,
                            true)
                    }
                    /*
                        Rule: if the touch move did not happen within the fixture
                        bounds then set the fixture
                        to match that of the View bounding box most closely matching the touch.
                     */
                    if (canDrag && !draggingFromSidebar && !isTouchInside(
                            motionEvent
                        )
                    ) {
                        // Outside the allowed area, the touch is clamped to the nearest edge so
                        // the fixture stops at the border. For example, with minFixtureX 120 and
                        // maxFixtureX 880, a touch at x 950 is placed as if at 880.
                        moveToTouchPoint(
                            motionEvent.rawX
                                .coerceAtMost(maxFixtureX)
                                .coerceAtLeast(minFixtureX),
                            motionEvent.rawY
                                .coerceAtMost(maxFixtureY)
                                .coerceAtLeast(minFixtureY),
                            draggingFromSidebar
                        )
                    }
                    isTap = false
                }
            }
        }
        return true
    }

    private fun distanceMoved (motionEvent: MotionEvent): Boolean =
        DimensionUtils.distance(downX, downY, motionEvent.rawX, motionEvent.rawY, context.resources) > 15

    /**
     * Rightmost X position available to the fixture.
     */
    private val maxFixtureX: Float get() =
        plotBackground.visibleImageLeft + plotBackground.visibleImageWidth -
            findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture).width / 2.0f

    /**
     * Bottom Y position available to the fixture.
     */
    private val maxFixtureY: Float get() =
        plotBackground.visibleImageTop + plotBackground.visibleImageHeight

    /**
     * Leftmost X position available to the fixture.
     */
    private val minFixtureX: Float get() =
        plotBackground.visibleImageLeft +
            findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture).width / 2.0f

    /**
     * Top Y position available to the fixture.
     */
    private val minFixtureY: Float get() =
        plotBackground.visibleImageTop +
            findViewById<RoundedImageView>(R.id.partial_plot_fixture_image_fixture).height

    /*
        Whether the touch lies within the area the fixture may be placed in
     */
    fun isTouchInside(motionEvent: MotionEvent): Boolean {
        val touchX = motionEvent.rawX
        val touchY = motionEvent.rawY

        // The allowed area is the visible image inset by half the swatch width on the left and
        // right, and by the full swatch height at the top, with no inset at the bottom. The
        // comparisons are strict, so a touch exactly on an edge counts as outside.
        return touchX > minFixtureX &&
                touchX < maxFixtureX &&
                touchY > minFixtureY &&
                touchY < maxFixtureY
    }
    // Passes the shared frame to plotBackground.setViewport, then rotates it about the source
    // center and stores the rounded bounding box. Example: a 90° rotation of a 1000×500 source
    // turns the frame (0,0,1000,500) into (250,-250,750,750).
    private fun calculateViewBounds() {
        plotBackground.setViewport(plotVisibleImageViewFrame)
        /*
            Apply rotation to frame that denotes X and Y range
         */
        val rot = plotBackground.appliedRotation.toFloat()
        val matrix = Matrix()
        matrix.setRotate(rot,plotBackground.sourceWidth / 2.0f, plotBackground.sourceHeight / 2.0f)
        val rotatedRect = RectF(plotVisibleImageViewFrame)
        matrix.mapRect(rotatedRect)
        rotatedRect.round(plotVisibleImageViewFrame)
    }

    // Scaling does not change width or height, so placement in updatePositionInImage still uses
    // the unscaled size.
    fun setScale(scale: Float) {
        scaleX = scale
        scaleY = scale
        invalidate()
    }

    /*
         When fixture is positioned outside of visible area for X or Y, then do not display it
     */
    private fun isInsideImage(dxClamped: Float, dyClamped: Float ) =
        dxClamped < 1 &&
            dxClamped > 0 &&
            dyClamped < 1 &&
            dyClamped > 0

}
