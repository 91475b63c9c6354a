package com.selvidor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.selvidor.utils.SizeUtils

/**
 * Image view clipped so only the top two corners are rounded and the bottom corners stay square.
 */
class TopRoundCornerImageView : AppCompatImageView {
    private val mRectF: RectF
    private val mPath: Path
    /**
     * Initialised after the super constructor returns, so context is available for the dp-to-px
     * conversion.
     */
    private var cornerRadius: Float = SizeUtils.dip2px(context, 24.0f).toFloat() // default corner radius

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mRectF = RectF()
        mPath = Path()
    }

    /**
     * Sets the corner radius in dp.
     */
    fun setCornerRadius(radiusDp: Float) {
        // Stored in px. The path is rebuilt here because a radius change alone does not trigger
        // onSizeChanged.
        cornerRadius = SizeUtils.dip2px(context, radiusDp).toFloat()
        updatePath()
        invalidate()
    }

    /**
     * Rebuilds the clip path.
     */
    private fun updatePath() {
        // Width and height are 0 before layout. The path then stays empty until onSizeChanged or
        // onDraw rebuilds it.
        if (width > 0 && height > 0) {
            mPath.reset()

            // Rounded rect with only the top corners rounded
            val radii = floatArrayOf(
                cornerRadius, cornerRadius, // top left
                cornerRadius, cornerRadius, // top right
                0f, 0f, // bottom right
                0f, 0f  // bottom left
            )

            mRectF.set(0f, 0f, width.toFloat(), height.toFloat())

            // The radii are (x, y) pairs per corner, clockwise from top left.
            mPath.addRoundRect(mRectF, radii, Path.Direction.CW)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            updatePath()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Clip to the path so only the top corners are rounded
        if (width > 0 && height > 0) {
            // Make sure the path has been built
            if (mPath.isEmpty) {
                updatePath()
            }
            // The clip has to be set before super.onDraw so that the image pixels are cut to the
            // path.
            canvas.clipPath(mPath)
        }

        super.onDraw(canvas)
    }
}
