/*
 * Builds a placeholder panel for a hidden wink or follower list. The view inflates its layout into
 * itself and caches the child views. setHidingStatus then fills in the texts for the given status
 * and shows one of two VIP badge layouts, depending on UserUtils.isSVip(). It also makes the
 * underlined how-to text call the listener and then open the VIP config screen. The lateinit
 * fields are set only by initView, so setHidingStatus must not be called before the constructor
 * has run initView.
 */
package com.selvidor.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvidor.R
import com.selvidor.flutter.bridge.FlutterRouterConfig
import com.selvidor.modules.others.VipConfigActivity
import com.selvidor.ui.VipTypeLayout
import com.selvidor.utils.UserUtils

class HidingStatusView : LinearLayout {
    lateinit var tv_hiding_text_title: TextView
    lateinit var tv_hiding_text_content: TextView
    lateinit var tv_how_to_hiding_wink: TextView
    lateinit var iv_icon: ImageView
    lateinit var vip_type_ll_left: VipTypeLayout
    lateinit var vip_type_ll_right: VipTypeLayout

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A null context skips initView, which leaves every lateinit field unset, so a later
     * setHidingStatus call would throw UninitializedPropertyAccessException.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context != null) {
            initView(context)
        }
    }

    fun initView(context: Context) {
        // With attachToRoot set to true, the layout's children become direct children of this
        // LinearLayout, which is where the findViewById calls below look.
        LayoutInflater.from(context).inflate(R.layout.layout_hiding_status, this, true)

        tv_hiding_text_title = findViewById(R.id.tv_hiding_text_title)
        tv_hiding_text_content = findViewById(R.id.tv_hiding_text_content)
        tv_how_to_hiding_wink = findViewById(R.id.tv_how_to_hiding_wink)
        iv_icon = findViewById(R.id.iv_icon)
        vip_type_ll_left = findViewById(R.id.vip_type_ll_left)
        vip_type_ll_right = findViewById(R.id.vip_type_ll_right)
    }

    fun setHidingStatus(hidingStatus: HidingStatus, onHowToHidingClickListener: OnHowToHidingClickListener) {
        // A status that matches neither branch leaves these texts empty and keeps whatever badge
        // visibility was set before.
        var title: String = ""
        var content: String = ""
        var howToHide: String = ""

        if (hidingStatus == HidingStatus.WINK) {
            title = context.getString(R.string.Wink_list_is_hidden)
            content = context.getString(R.string.secretly_a_romantic_at_heart)
            howToHide = context.getString(R.string.how_to_hidden_winks)

            // SVIP users see only the right badge, and everyone else sees only the left badge.
            if (UserUtils.isSVip()) {
                vip_type_ll_left.visibility = View.GONE
                vip_type_ll_right.visibility = View.VISIBLE
            } else {
                vip_type_ll_left.visibility = View.VISIBLE
                vip_type_ll_right.visibility = View.GONE
            }
        }

        if (hidingStatus == HidingStatus.FANS) {
            title = context.getString(R.string.follower_list_is_hidden)
            content = context.getString(R.string.plant_a_secret_garden)
            howToHide = context.getString(R.string.how_to_hidden_fans)

            if (UserUtils.isSVip()) {
                vip_type_ll_left.visibility = View.GONE
                vip_type_ll_right.visibility = View.VISIBLE
            } else {
                vip_type_ll_left.visibility = View.VISIBLE
                vip_type_ll_right.visibility = View.GONE
            }
        }

        iv_icon.setBackgroundResource(R.mipmap.blank_pic_telescope)
        tv_hiding_text_title.text = title
        tv_hiding_text_content.text = content
        tv_how_to_hiding_wink.text = howToHide
        // Shows the how-to text underlined so it reads as a link.
        tv_how_to_hiding_wink.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Each call replaces the previous click listener, so a tap uses only the latest status and
        // callback; the callback runs before navigation.
        tv_how_to_hiding_wink.setOnClickListener {
            onHowToHidingClickListener.onHowToHiding()

            if (hidingStatus == HidingStatus.WINK) {
                // The route constant chooses which VIP config section opens.
                FlutterRouterConfig.gotoVipConfig(VipConfigActivity.SHOW_WINKHIDING)
            }
            if (hidingStatus == HidingStatus.FANS) {
                FlutterRouterConfig.gotoVipConfig(VipConfigActivity.SHOW_FANSHIDING)
            }
        }
    }
}
