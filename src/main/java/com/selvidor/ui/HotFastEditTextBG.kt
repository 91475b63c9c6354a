/*
 * A plain view that fills its bounds with a rounded rectangle in a diagonal four-colour gradient.
 * The colours are read from resources and the shader is rebuilt on every draw, so it follows the
 * current size.
 */
package com.selvidor.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.selvidor.R
import com.selvidor.utils.SizeUtils

class HotFastEditTextBG(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Reused across draws; only its shader is replaced each time.
     */
    var paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width : Int = this.width
        val height : Int = this.height
        val colour_one : Int = resources.getColor(R.color.hot_fast_bg_one)
        val colour_two : Int = resources.getColor(R.color.hot_fast_bg_two)
        val colour_three : Int = resources.getColor(R.color.hot_fast_bg_three)
        val colour_four : Int = resources.getColor(R.color.hot_fast_bg_four)

        // The gradient runs from the top-left to the bottom-right corner. The null positions
        // spread the four colours evenly.
        val shader : Shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), intArrayOf(colour_one, colour_two, colour_three, colour_four), null, Shader.TileMode.CLAMP)

        paint.shader = shader
        // Both corner radii are 8 dip, converted to pixels on each draw.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), SizeUtils.dip2px(context, 8f).toFloat(), SizeUtils.dip2px(context, 8f).toFloat(), paint)
    }


}
