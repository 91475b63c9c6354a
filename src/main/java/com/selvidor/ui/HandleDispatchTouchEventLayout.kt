/*
 * A container that dismisses the soft keyboard when a touch starts outside its search bar while
 * the bar is empty. It looks up the bar and its edit text once inflation finishes. It checks every
 * down event before normal dispatch.
 */
package com.selvidor.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.selvidor.R
import com.selvidor.utils.ViewUtils

class HandleDispatchTouchEventLayout : LinearLayout {
    private lateinit var mCommonSearchLayout: CommonSearchLayout
    private lateinit var mEditText: EditText

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Requires inflation from XML with a child of id common_search_layout. Otherwise the
        // lateinit fields stay unset and dispatchTouchEvent throws.
        mCommonSearchLayout = findViewById<View>(R.id.common_search_layout) as CommonSearchLayout
        mEditText = mCommonSearchLayout.findViewById<View>(R.id.et_search) as EditText
    }

    // A touch outside the empty search layout hides the soft keyboard and consumes the event
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a gesture is checked; other actions go straight to normal dispatch.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            if (TextUtils.isEmpty(mEditText.text) && !mCommonSearchLayout.hasData) {
                // The hosting context must be an Activity, or this cast throws.
                val activity = context as Activity
                if (ViewUtils.isShouldHideInput(mCommonSearchLayout, ev)) {
                    if (ViewUtils.hideInputMethod(activity, mCommonSearchLayout)) {
                        // The down event is consumed only if the keyboard was actually hidden.
                        return true
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
