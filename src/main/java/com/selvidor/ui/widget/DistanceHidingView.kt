/*
 * Shows a distance as text, or an icon in its place when the distance is hidden. The
 * three-argument constructor reads the optional text size and colour attributes, inflates the
 * layout, binds the icon and text views and styles the text. setData then chooses the icon or the
 * text on each call, and hide removes the whole view. With a null context nothing is inflated and
 * the lateinit views stay unset, so setData would then throw.
 */
package com.selvidor.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvidor.R

class DistanceHidingView : LinearLayout {
    lateinit var iv_distance: ImageView
    lateinit var tv_distance: TextView
    /**
     * Treated as pixels when applied, so the default is 10 px, not 10 sp.
     */
    var textSize = 10
    var textColor = Color.WHITE

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context != null) {
            initView(context, attrs)
        }
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        var array = context.obtainStyledAttributes(attrs, R.styleable.DistanceHidingView)
        if (array.hasValue(R.styleable.DistanceHidingView_distance_textSize)) {
            // The default of 0 is never used, because hasValue has already confirmed the attribute
            // is present.
            textSize = array.getDimensionPixelSize(R.styleable.DistanceHidingView_distance_textSize, 0)
        }
        if (array.hasValue(R.styleable.DistanceHidingView_distance_textColor)) {
            textColor = array.getColor(R.styleable.DistanceHidingView_distance_textColor, Color.WHITE)
        }
        array.recycle()
        LayoutInflater.from(context).inflate(R.layout.layout_distance_hiding, this, true)
        iv_distance = findViewById(R.id.iv_distance)
        tv_distance = findViewById(R.id.tv_distance)
        // Uses the pixel unit because getDimensionPixelSize already converted the dimension to
        // pixels.
        tv_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        tv_distance.setTextColor(textColor)
    }

    /**
     * When distanceHiding is 1, the icon shows and the text is cleared, as in a freshly inflated
     * view. Any other value hides the icon and shows the text, and an empty distance hides the
     * whole view.
     */
    fun setData(distance: String, distanceHiding: Int) {
        // Resetting visibility first lets a view hidden by hide() or by an earlier empty distance
        // show again.
        this.visibility = View.VISIBLE
        if (distanceHiding != 1) {
            iv_distance.visibility = View.GONE
            tv_distance.text = distance
            if (TextUtils.isEmpty(distance)) {
                this.visibility = View.GONE
            }
        } else {
            iv_distance.visibility = View.VISIBLE
            tv_distance.text = ""
        }
    }

    fun hide() {
        this.visibility = View.GONE
    }

}
