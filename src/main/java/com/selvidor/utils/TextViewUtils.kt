/*
 * Returns the smallest whole-number text size at which the font height (bottom minus top,
 * truncated to int) reaches the target height.
 */
package com.selvidor.utils

import android.graphics.Paint

object TextViewUtils {
    /**
     * 计算当前可以设置的字体大小
     */
    @JvmStatic
    fun calculateOptimalFontSize(paint: Paint, targetHeight: Float): Float {
        var textSize = 1.0f
        var height = 0;
        try {
            while (height < targetHeight) {
                paint.textSize = textSize
                val fontMetrics = paint.fontMetrics;
                height = (fontMetrics!!.bottom - fontMetrics.top).toInt();
                textSize++
            }
            // textSize has been incremented once past the size that reached the target, hence the
            // minus one. A target of 0 or less skips the loop and returns 0.
            return textSize - 1
        } catch (e: Exception) {
            // Falls back to a tenth of the target height when measuring throws.
            return targetHeight * 0.1f
        }
    }
}
