/*
 * Lays out two children, a search header parked above the top edge and a scrollable view below it,
 * and lets the user pull the scrollable view down with a ViewDragHelper while the header moves by
 * the same amount. When the drag is released, the scrollable view settles either at 0 or at
 * SEARCH_VIEW_HEIGHT, and that choice sets isSearchViewShowing. dispatchTouchEvent decides for
 * each event whether touches reach the children or go straight to the drag helper. computeScroll
 * drives the settle animation frame by frame, and onLayout keeps both children at the current
 * offset after the first pass.
 */
package com.selvidor.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

private const val TAG = "MessageDragVG"

/**
 * Header height in pixels: the header is laid out this far above the top, it is the open position,
 * and half of it is the release threshold.
 */
const val SEARCH_VIEW_HEIGHT = 200

class MessageDragVG : ViewGroup {

    /**
     * Created in the three-argument constructor, which both other constructors reach.
     */
    private lateinit var mViewDragHelper: ViewDragHelper

    /**
     * Last view moved by the drag helper; cleared when dragging goes idle.
     */
    private var mTargetView: View? = null

    /**
     * Taken by index in onFinishInflate, so the XML needs at least two children, header first and
     * scrolling view second.
     */
    private lateinit var mSearchView: View
    private lateinit var mScrollView: View

    /**
     * Touch coordinates of the current gesture: start values are set on ACTION_DOWN, moving values
     * on each ACTION_MOVE, and moving values are reset to 0 on DOWN, so a zero moving value means
     * no move yet.
     */
    var startX = 0f
    var startY = 0f
    var movingX = 0f
    var movingY = 0f

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mSearchView = getChildAt(0)
        mScrollView = getChildAt(1)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        mViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

            // Any child may be captured, including the header.
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                Log.d(TAG, " tryCaptureView child : ${child.top}")

                return true
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return 0
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return super.getViewVerticalDragRange(child)
            }

            // Vertical position is not clamped, so the view can be dragged above 0 or past
            // SEARCH_VIEW_HEIGHT until release.
            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }

            // Left is pinned to 0, so drags are vertical only.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return 0
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                mTargetView = changedView
                // Shifts the header by the same dy, so its bottom stays on the dragged view's top
                // edge.
                mSearchView.layout(mSearchView.left, mSearchView.top + dy, mSearchView.right, mSearchView.bottom + dy)
                Log.d(TAG, " onViewPositionChanged top : $top , dy : $dy")
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
                if (ViewDragHelper.STATE_IDLE == state) {
                    mTargetView = null
                }
                Log.d(TAG, " onViewDragStateChanged state : $state")
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                Log.d(TAG, " onViewReleased xvel : $xvel , yvel : $yvel , mLeft : $mLeft , mTop : $mTop , releasedChild : ${releasedChild.top}")
                // Example: a view released at top 130 is over 100, so it settles at 200 and the
                // header counts as showing; at top 80 it goes back to 0. The second test alone
                // decides, since any top above 200 is also above 100.
                var finalTop = 0
                if (releasedChild.top > SEARCH_VIEW_HEIGHT || releasedChild.top > SEARCH_VIEW_HEIGHT / 2) {
                    finalTop = SEARCH_VIEW_HEIGHT
                }
                isSearchViewShowing = finalTop >= SEARCH_VIEW_HEIGHT
                // Settles at the left recorded on capture; computeScroll then advances the
                // animation.
                mViewDragHelper.settleCapturedViewAt(mLeft, finalTop)
                invalidate()
            }

            // Position of the captured child at capture time.
            var mLeft = 0
            var mTop = 0
            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                mLeft = capturedChild.left
                mTop = capturedChild.top
            }
        })

    }

    /**
     * True from construction until the first onLayout, which places the children at their start
     * positions.
     */
    var _isInitLayout = false

    init {
        _isInitLayout = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        Log.d(TAG, " dispatchTouchEvent ")

        if (ev?.action == MotionEvent.ACTION_DOWN || ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            startX = ev.x
            startY = ev.y
            movingX = 0f
            movingY = 0f
        }

        if (ev?.action == MotionEvent.ACTION_MOVE || ev?.actionMasked == MotionEvent.ACTION_MOVE) {
            movingX = ev.x
            movingY = ev.y
        }

        Log.d(TAG, " dispatchTouchEvent ${startY - movingY} , startY : $startY, movingY.top : $movingY")

        val isSearchViewShowing = !isSearchViewShowing

        val mScrollView = mScrollView

        Log.d(TAG, " dispatchTouchEvent isSearchViewShowing : $isSearchViewShowing , mScrollView.top : ${mScrollView.top}")

        // an upward swipe while the list is at the top goes to the children
        if (startY != 0f && movingY != 0f) {
            // Example: startY 500 and movingY 460 give 40, which is more than 30 px of upward
            // finger travel.
            if ((startY - movingY) > 30 && !this.isSearchViewShowing) {
                if (this.mScrollView.top == 0) {
                    Log.d(TAG, " dispatchTouchEvent 向下滑动")
                    return super.dispatchTouchEvent(ev)
                }
            }
        }

        // With the header open, events go through normal dispatch, so children and
        // onInterceptTouchEvent see them; otherwise every event goes to the drag helper and is
        // consumed here, so children get nothing.
        return if (this.isSearchViewShowing) {
            super.dispatchTouchEvent(ev)
        } else {
            mViewDragHelper.processTouchEvent(ev!!)
            true
        }
    }

    private var isSearchViewShowing: Boolean = false


    /**
     * Only reached through super.dispatchTouchEvent; lets the drag helper take a gesture from the
     * children once it detects a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Log.d(TAG, " onInterceptTouchEvent ")
        return mViewDragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children get the parent's own measure specs unchanged.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, " onTouchEvent ")
        // Returns true so that later events of the gesture keep arriving here.
        mViewDragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // Advances the settle started in onViewReleased and redraws until the settle reports done.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (_isInitLayout) {
            // the search view starts hidden above the top edge
            mSearchView.layout(0, -SEARCH_VIEW_HEIGHT, r - l, 0)
            mScrollView.layout(0, 0, r - l, b - t)
            _isInitLayout = false
        } else {
            // After the first pass, both children keep the scroll view's current vertical offset.
            val top = mScrollView.top
            // Example: with the scroll view at top 200, the header sits from 0 to 200.
            mSearchView.layout(0, top - SEARCH_VIEW_HEIGHT, r - l, top)
            mScrollView.layout(0, top, r - l, top + (b - t))
        }
    }
}
