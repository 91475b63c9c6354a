/*
 * A search bar that inflates its own layout into itself and connects an edit text, a clear icon
 * and a cancel label to three optional callbacks. Each text change toggles the clear icon and
 * forwards the text. The keyboard's search action hides the soft input and reports the current
 * text. Focus controls whether cancel is shown. Cancel clears the text, drops focus, hides the
 * soft input and then notifies the cancel listener. The hasData flag is read from outside by the
 * touch-handling container.
 */
package com.selvidor.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvidor.R
import com.selvidor.utils.ViewUtils

class CommonSearchLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var mRootView: View
    private lateinit var mEditText: EditText
    private lateinit var mClearIV: ImageView
    private lateinit var mCancelTV: TextView

    /**
     * Read by HandleDispatchTouchEventLayout: when true, a touch outside the bar does not dismiss
     * the keyboard even if the text is empty. Nothing in this class sets it.
     */
    var hasData = false

    var onSearchTextChangedListener: OnSearchTextChangedListener? = null
    var onSearchListener: OnSearchListener? = null
    var onCancelListener: OnCancelListener? = null


    init {
        // initView must run first, because setViewListener reads the lateinit views it assigns.
        initView()
        setViewListener()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_common_search, this, true)
        mEditText = mRootView.findViewById<View>(R.id.et_search) as EditText
        mClearIV = mRootView.findViewById<View>(R.id.iv_clear) as ImageView
        mCancelTV = mRootView.findViewById<View>(R.id.tv_search_cancel) as TextView
    }

    private fun setViewListener() {

        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Null text counts as length 0, so "" hides the clear icon and "ab" shows it.
                mClearIV.visibility = if ((s?.length ?: 0) <= 0) View.GONE else View.VISIBLE
                // Runs for programmatic changes too, so the setText("") calls in this class report
                // an empty string.
                onSearchTextChangedListener?.onSearchTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Returning true consumes the search action; any other action returns false and keeps its
        // default handling.
        mEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewUtils.hideSoftInput(context, this)
                onSearchListener?.onSearch(mEditText.text.toString())
                true
            } else false
        }

        // The cancel button is only shown while the search field has focus
        mEditText.setOnFocusChangeListener { v, hasFocus ->
            mCancelTV.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        mClearIV.setOnClickListener {
            // Unlike clearText, this keeps focus and the keyboard, so the cancel label stays
            // visible.
            mEditText.setText("")
        }

        mCancelTV.setOnClickListener {
            // Clearing first means the text listener receives the empty string before onCancel
            // runs.
            clearText()
            unFocus()
            ViewUtils.hideSoftInput(context, this)

            onCancelListener?.onCancel()
        }
    }

    /**
     * Dropping focus also hides the cancel label through the focus listener.
     */
    fun clearText() {
        mEditText.setText("")
        unFocus()
        ViewUtils.hideSoftInput(context, mEditText)
    }

    fun getText(): String {
        return mEditText.text.toString()
    }

    fun getEnable(): Boolean {
        return mEditText.isEnabled
    }

    fun setEnable(enable: Boolean) {
        mEditText?.isEnabled = enable
    }

    fun getCursorVisible(): Boolean {
        return mEditText.isCursorVisible
    }

    fun setCursorVisible(visible: Boolean) {
        mEditText.isCursorVisible = visible
    }

    private fun unFocus() {
        mEditText.clearFocus()
    }

    /**
     * Making the field focusable again allows it to take focus even if it was set non-focusable.
     * Gaining focus shows the cancel label. The keyboard is requested 500 ms later, posted on the
     * edit text.
     */
    fun autoFocus() {
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        mEditText.postDelayed({
            ViewUtils.showSoftInput(context, mEditText)
        }, 500)
    }

    /**
     * Hides the soft input when the bar leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        ViewUtils.hideSoftInput(context, mEditText)
    }
}
