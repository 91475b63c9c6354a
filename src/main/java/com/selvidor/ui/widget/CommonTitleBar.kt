/*
 * Provides a title bar with a back button, a title and an optional "more" button. Each constructor
 * chains into the three-argument one, which reads the title, show_more and img_res attributes and
 * then inflates the layout and applies them. Back finishes the hosting Activity, and a tap on
 * "more" is forwarded to mOnMoreClickListener. setTitle and setShowMoreBtn can also be called
 * later to change the bar.
 */
package com.selvidor.ui.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selvidor.R

class CommonTitleBar : RelativeLayout {
    private var txt_title: TextView? = null
    private var more_iv: ImageView? = null
    private var mTitle: String = ""
    private var mIsShowMore: Boolean = false
    private var mImgRes: Int = 0
    /**
     * Must be assigned before the "more" button is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnMoreClickListener: OnMoreClickListener

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        if (typedArray.hasValue(R.styleable.CommonTitleBar_title)) {
            // When the attribute is absent, the title stays the empty string.
            mTitle = typedArray.getString(R.styleable.CommonTitleBar_title)!!
        }
        mIsShowMore = typedArray.getBoolean(R.styleable.CommonTitleBar_show_more, false)
        // Falls back to selector_more_btn when no image is given.
        mImgRes = typedArray.getResourceId(R.styleable.CommonTitleBar_img_res, R.drawable.selector_more_btn)
        typedArray.recycle()
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_common_title_bar, this, true)
        var back_iv = findViewById<View>(R.id.back_iv)
        more_iv = findViewById(R.id.more_iv)
        txt_title = findViewById(R.id.txt_title)
        back_iv.setOnClickListener {
            // Only an Activity context can be finished; with any other context the back button
            // does nothing.
            if (context is Activity) {
                context.finish()
            }
        }
        // Runs after findViewById, so the nullable views are bound and these calls take effect.
        setTitle(mTitle)
        setShowMoreBtn(mIsShowMore)
        more_iv?.setImageResource(mImgRes)
        more_iv?.setOnClickListener { mOnMoreClickListener.onMoreClick(more_iv as View) }
    }

    fun setTitle(title: String) {
        txt_title?.text = title
    }

    fun setShowMoreBtn(isShowMore: Boolean) {
        if (isShowMore) {
            more_iv?.apply {
                visibility = View.VISIBLE
            }
        } else {
            more_iv?.apply {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                visibility = View.INVISIBLE
            }
        }
    }

}
