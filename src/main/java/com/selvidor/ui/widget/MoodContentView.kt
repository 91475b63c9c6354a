/*
 * Draws a speech-bubble shape: a rounded rectangle with a small triangle pointer centred on its
 * top edge. Both shapes are filled with one shared, semi-transparent paint. The sizes are
 * converted from dp once, when the view is built.
 */
package com.selvidor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.selvidor.app.TheLApp
import com.selvidor.utils.SizeUtils

class MoodContentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var triangleHeight = SizeUtils.dip2px(TheLApp.context, 7f)
    private var triangleWidth = SizeUtils.dip2px(TheLApp.context, 14f)
    private var radius = SizeUtils.dip2px(TheLApp.context, 8f)
    var paint: Paint

    init {
        paint = Paint()
        paint.isAntiAlias = true
        // As ARGB this is 0x80FFFFFF, white at about half alpha.
        paint.color = -0x7f000001
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle starts triangleHeight below the top, which leaves a band for the pointer
        // above it.
        canvas.drawRoundRect(
            0f,
            triangleHeight.toFloat(),
            width.toFloat(),
            height.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        val trianglePath = buildTrianglePath(
            width.toFloat(),
            height.toFloat(),
            triangleWidth.toFloat(),
            triangleHeight.toFloat()
        )
        canvas.drawPath(trianglePath, paint)
        trianglePath.close()
    }

    private fun buildTrianglePath(width: Float, height: Float, triangleWidth: Float, triangleHeight: Float): Path {
        val path = Path()
        val middle = width / 2
        // For a width of 200px and a 28x14px triangle, the points are (86,14), (100,0) and
        // (114,14), then back to (86,14), so the base sits on the rectangle's top edge.
        path.moveTo((middle - triangleWidth / 2), triangleHeight)
        path.lineTo(middle, 0f)
        path.lineTo(middle + triangleWidth / 2, triangleHeight)
        path.lineTo(middle - triangleWidth / 2, triangleHeight)
        return path
    }
}
