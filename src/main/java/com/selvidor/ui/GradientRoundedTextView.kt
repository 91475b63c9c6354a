/*
 * A text view with a rounded gradient background and text drawn through a horizontal gradient
 * shader. Each background property's setter rebuilds the GradientDrawable. A change to the text
 * colours only invalidates, because the text shader is rebuilt on every draw. The shader spans the
 * laid-out text, so it follows alignment and wrapping.
 */
package com.selvidor.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientRoundedTextView : AppCompatTextView {
    private var backgroundColors = intArrayOf(Color.parseColor("#FFFDE2"), Color.parseColor("#C1FFFB"))
        set(value) {
            field = value
            applyBackgroundGradient()
        }
    private var textColors = intArrayOf(Color.parseColor("#27E7DA"), Color.parseColor("#8BACFF"), Color.parseColor("#AA8EFF"))
        set(value) {
            field = value
            invalidate()
        }
    private var cornerRadius = 30f
        set(value) {
            field = value
            applyBackgroundGradient()
        }
    private var gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT
        set(value) {
            field = value
            applyBackgroundGradient()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Ensures onDraw is called, since the text shader is set there.
        setWillNotDraw(false)
        // Property initializers have already run at this point, so the default colours, radius and
        // orientation are used.
        applyBackgroundGradient()
    }

    private fun applyBackgroundGradient() {
        // A new drawable is created on every change, and the radius is copied from the view's own
        // field, not the drawable's.
        background = GradientDrawable(gradientOrientation, backgroundColors).apply {
            cornerRadius = this@GradientRoundedTextView.cornerRadius
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The text gradient spans the laid-out lines of the text, from the leftmost to the rightmost edge
        val paint = paint
        val layout = layout
        var start = 0f
        // Used when no layout exists yet: the gradient then runs from x = 0 to the measured width
        // of the whole text.
        var width = paint.measureText(text.toString())
        if (layout != null && layout.lineCount > 0) {
            start = (0 until layout.lineCount).minOf { layout.getLineLeft(it) }
            // This is the right edge, not a width. For lines spanning 10..90 and 20..70, the
            // gradient runs from x = 10 to x = 90.
            width = (0 until layout.lineCount).maxOf { layout.getLineRight(it) }
        }
        // CLAMP repeats the end colours beyond the start and right edges.
        val lg = LinearGradient(start, 0f, width, 0f, textColors, null, Shader.TileMode.CLAMP)
        // The shader is set on the view's own paint before super.onDraw, so the text is drawn with
        // it.
        paint.shader = lg
        super.onDraw(canvas)
    }
}
