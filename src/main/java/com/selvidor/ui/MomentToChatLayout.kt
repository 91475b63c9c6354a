/*
 * Shows a moment as a tappable card in a chat: a summary text, plus a rounded image with a video
 * badge when an image URL is present. setData fills the views from a MomentToChatBean and keeps
 * it. A tap then opens a Flutter page for that moment and logs a click event. setData must run
 * before the first tap, since the click handler reads the lateinit bean.
 */
package com.selvidor.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvidor.R
import com.selvidor.analytics.kafka.KafkaAnalytics
import com.selvidor.bean.analytics.PageInfo
import com.selvidor.bean.message.MomentToChatBean
import com.selvidor.flutter.bridge.FlutterRouterConfig
import com.selvidor.manager.ImageLoaderManager
import com.selvidor.modules.main.messages.bean.MsgBean
import com.selvidor.utils.L
import com.selvidor.utils.SizeUtils

private const val TAG = "MomentToChatLayout"

class MomentToChatLayout : LinearLayout {

    private lateinit var momentToChatBean: MomentToChatBean
    private lateinit var mRootView: View
    private lateinit var mTextView: TextView
    private lateinit var mContainer: LinearLayout
    private lateinit var mContent: LinearLayout
    private lateinit var mImageFL: FrameLayout
    private lateinit var mMomentImage: ImageView
    private lateinit var mVideoIcon: ImageView

    /**
     * Only the XML constructor exists, so the view is built by inflation.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView();
    }

    private fun initView() {
        // attachToRoot is true, so the inflated views become children of this layout.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.layout_moment_to_chat, this, true)
        this.mRootView = mRootView

        mContainer = mRootView.findViewById(R.id.ll_container)
        mContent = mRootView.findViewById(R.id.ll_content);
        mTextView = mRootView.findViewById(R.id.tv_moment_to_chat)
        mMomentImage = mRootView.findViewById(R.id.iv_moment_to_chat)
        mVideoIcon = mRootView.findViewById(R.id.iv_video)
        mImageFL = mRootView.findViewById(R.id.fl_image)

        mRootView.setOnClickListener {
            // Types "themereply" and "theme" open the topic reply page; any other type opens
            // moment details.
            if (momentToChatBean.momentType.equals("themereply") || momentToChatBean.momentType.equals("theme")) {
                FlutterRouterConfig.gotoTopicReply((momentToChatBean.momentId))
            } else {
                FlutterRouterConfig.gotoMomentDetails((momentToChatBean.momentId))
            }

            // The click event is logged for page message.detail, with the moment type as
            // message_type.
            val params = hashMapOf<String, Any>()
            params["message_type"] = momentToChatBean.momentType
            val pageInfo = PageInfo()
            pageInfo.page = "message.detail"
            KafkaAnalytics.getInstance().addLog(pageInfo, "click", params)
        }
    }

    /**
     * msgBean is only logged.
     */
    fun setData(msgBean: MsgBean, momentToChatBean: MomentToChatBean) {
        L.d(TAG, " setData msgBean : $msgBean")
        L.d(TAG, " setData MomentToChatBean : $momentToChatBean")
        this.momentToChatBean = momentToChatBean

        // The container fills the width and copies its height from mContent's current layout
        // params.
        val mainContainerLLP = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContent.layoutParams.height)
        mainContainerLLP.gravity = Gravity.START
        mContainer.layoutParams = mainContainerLLP

        mTextView.text = momentToChatBean.displaySummary

        // Corner radius of 4dp converted to pixels.
        val dp = SizeUtils.dip2px(context, 4f).toFloat()
        // TextUtils.isEmpty treats null and empty alike, and either one hides the image frame.
        mImageFL.visibility = if (TextUtils.isEmpty(momentToChatBean.imgUrl)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(momentToChatBean.imgUrl)) {
            ImageLoaderManager.imageLoaderDefaultCorner(mMomentImage, R.color.default_avatar_color, momentToChatBean.imgUrl, dp)
            // The video badge is only updated when an image is shown; otherwise it keeps its last
            // visibility inside the hidden frame.
            mVideoIcon.visibility = if (momentToChatBean.isVideo) View.VISIBLE else View.GONE
        }
    }
}
