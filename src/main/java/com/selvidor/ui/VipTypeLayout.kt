/*
 * Shows a user's VIP badge as a coloured icon or a styled text label, picked from a vipType number
 * and flags read from XML attributes. Construction reads the attributes, inflates the layout and
 * binds the two child views, then, when the view sits on the user's own page, renders the vipType
 * stored in ShareFileUtils. On other pages the caller passes the type to isSVipFaction after
 * construction. When the live config sets isSVipHidden, the root is hidden but the badge is still
 * set up.
 */
package com.selvidor.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvidor.R
import com.selvidor.app.TheLApp
import com.selvidor.config.LiveConfigManager
import com.selvidor.utils.L
import com.selvidor.utils.ShareFileUtils

/**
 * 用于显示用户的Vip等级，普通Vip、超级Vip。
 *
 *
 * 将vip类型的处理写在此处，请各UI引用此控件
 */
class VipTypeLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var mRootView: View
    private lateinit var mVipIV: ImageView
    private lateinit var mVipTV: TextView
    private var imageWidth = 15
    private var textSize = 9
    private var isSVipFaction = false
    /**
     * 标记该控件是否在自己的页面中被调用。
     */
    private var isMySelf = true
    /**
     * 是否只显示V图标
     */
    private var isOnlyShowVipIcon = false
    /**
     * 是否显示图标和文字
     */
    private var isShowAll = false

    private fun initAttributeSet(attrs: AttributeSet?) {
        val array: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VipTypeLayout)
        // Attributes are read by raw position in the styleable array, so they depend on the
        // attribute order in its declaration; the defaults 15 and 9 are pixel values.
        imageWidth = array.getDimensionPixelSize(4, 15)
        textSize = array.getDimensionPixelSize(5, 9)
        isSVipFaction = array.getBoolean(2, false)
        isOnlyShowVipIcon = array.getBoolean(1, false)
        isShowAll = array.getBoolean(3, false)
        isMySelf = array.getBoolean(0, true)

        // Releases the TypedArray back to the framework once every value has been read.
        array.recycle()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_type, this, true)
        L.d("VipTypeLayout", " isSVipHidden : ${LiveConfigManager.get(TheLApp.context).isSVipHidden}")
        // Hiding happens here, before the badge is chosen, and nothing in this class makes the
        // root visible again.
        if (LiveConfigManager.get(TheLApp.context).isSVipHidden) {
            mRootView.visibility = View.GONE
        }
        mVipIV = mRootView.findViewById(R.id.vip_iv)
        mVipTV = mRootView.findViewById(R.id.vip_tv)
    }


    /**
     * Order matters: attributes must be read before isMySelf is tested, and initView must assign
     * the lateinit views before isSVipFaction touches them, or an
     * UninitializedPropertyAccessException follows.
     */
    init {
        initAttributeSet(attrs)
        initView()

        L.d("VipTypeLayout", " isMySelf : $isMySelf ")
        if (isMySelf) {//如果是自己的页面，则默认根据自己的VIP等级显示
            // With the defaults (not SVIP faction, no flags) a stored 0 shows nothing, while 1 or
            // 2 reaches the text-label branch.
            isSVipFaction(ShareFileUtils.getInt("vipType", 0))
        }
    }

    /**
     * On other users' pages, 1 gives the yellow icon, 2 the blue icon and any other value nothing.
     * On the user's own page the flags decide; for example, with isSVipFaction false, both flags
     * false and vipType 2, the blue text label is shown.
     */
    fun isSVipFaction(vipType: Int) {
        L.d("VipTypeLayout", " vipType : $vipType ， isSVipFaction : $isSVipFaction")

        if (!isMySelf) {
            when (vipType) {
                1 -> setImageUI(R.mipmap.ic_v_yellow)
                2 -> setImageUI(R.mipmap.ic_v_blue)
            }
        } else {
            if (isSVipFaction) {
                if (vipType == 2) {
                    if (isOnlyShowVipIcon && !isShowAll) {
                        setImageUI(R.mipmap.ic_v_blue)
                    } else {
                        L.d("VipTypeLayout", " 1")
                        setTextUI(TheLApp.context.resources.getString(R.string.svip_style_92), "#354D40", R.drawable.bg_radius_vip_type_blue)
                    }
                } else {
                    // Any vipType other than 2 reaches here: the yellow icon for a VIP when neither
                    // flag is set, otherwise the yellow one for any type.
                    if (!isOnlyShowVipIcon && !isShowAll) {
                        if (vipType >= 1) setImageUI(R.mipmap.ic_v_yellow)
                    } else {
                        L.d("VipTypeLayout", " 2")
                        setImageUI(R.mipmap.ic_v_yellow)
                    }
                    L.d("VipTypeLayout", " 2_1")
                }

            } else {
                // Example: with vipType 1 and isOnlyShowVipIcon true, isShowAll false, only the
                // yellow icon is shown; with isShowAll true, the yellow text label is shown
                // instead.
                if (vipType >= 1) {
                    if (isOnlyShowVipIcon && !isShowAll) {
                        setImageUI(R.mipmap.ic_v_yellow)
                    } else {
                        L.d("VipTypeLayout", " 4")
                        if (vipType == 2) {
                            setTextUI(TheLApp.context.resources.getString(R.string.svip_style_92), "#354D40", R.drawable.bg_radius_vip_type_blue)
                        } else {
                            setTextUI(TheLApp.context.resources.getString(R.string.svip_style_91), "#AF7318", R.drawable.bg_radius_vip_type_yellow)
                        }
                    }
                } else if (isOnlyShowVipIcon || isShowAll) {
                    L.d("VipTypeLayout", " 3")
                    setImageUI(R.mipmap.ic_v_yellow)
                }
            }
        }
    }

    /**
     * The colour string goes through Color.parseColor, so it must be in a format that method
     * accepts, as the "#RRGGBB" literals passed here are.
     */
    private fun setTextUI(text: String, color: String, bgRes: Int) {
        mVipTV.visibility = View.VISIBLE
        mVipTV.text = text
        mVipTV.apply {
            setTextColor(Color.parseColor(color))
            setBackgroundResource(bgRes)
        }
    }

    /**
     * The drawable is set as the background, so it is stretched to the ImageView's bounds.
     */
    private fun setImageUI(imageRes: Int) {
        mVipIV.visibility = View.VISIBLE
        mVipIV.setBackgroundResource(imageRes)
    }

}
