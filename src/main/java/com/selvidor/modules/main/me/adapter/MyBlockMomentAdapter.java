/*
 * Binds users from the moment block list to rows of the same layout used for blocked users. Rows
 * show either the intro or the verification intro with a badge, a role icon taken from a string
 * code, the avatar and the nickname. Avatar and cancel taps are forwarded to one listener set from
 * outside, together with the data position and bean.
 */
package com.selvidor.modules.main.me.adapter;

import android.view.View;

import com.selvidor.R;
import com.selvidor.bean.user.BlackBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class MyBlockMomentAdapter extends BaseRecyclerViewAdapter<BlackBean> {

    public MyBlockMomentAdapter(List<BlackBean> list) {
        super(R.layout.myblock_listitem, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlackBean bean) {
        // 0没认证，1个人认证，2企业认证
        if (bean.verifyType <= 0) {
            // Unverified users (verifyType 0 or below) show line2 and their intro. txt_distance is
            // not filled in by this adapter in either branch.
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.GONE);
            helper.setText(R.id.txt_desc, bean.userIntro);
        } else {
            // Verified users hide line2 and show the verification intro with a badge.
            helper.setVisibility(R.id.line2, View.GONE);
            helper.setText(R.id.txt_desc, bean.verifyIntro);
            helper.setVisibility(R.id.img_indentify, View.VISIBLE);
            // verifyType 1 gets the personal badge, and every other positive value gets the
            // enterprise badge.
            if (bean.verifyType == 1) {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }
        }

        // "0", null and any unlisted code, such as "4", show the unknown-role icon.
        if ("0".equals(bean.roleName)) {// 角色
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
        } else {
            if ("1".equals(bean.roleName)) {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_t);
            } else if ("2".equals(bean.roleName)) {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_p);
            } else if ("3".equals(bean.roleName)) {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_h);
            } else if ("5".equals(bean.roleName)) {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_bi);
            } else if ("6".equals(bean.roleName)) {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_s);
            } else {
                helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
            }
        }

        helper.setImageUrl(R.id.img_thumb, bean.avatar, 250, 250);
        // The name comes from nickName on this bean type.
        helper.setText(R.id.txt_name, bean.nickName);

        // Header rows are subtracted from the layout position to give the data index. The value is
        // captured when the row is bound.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.setOnClickListener(R.id.img_thumb, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBlackListener != null) {
                    mBlackListener.goToUserInfo(position, bean);
                }
            }
        });
        helper.setOnClickListener(R.id.txt_cancl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBlackListener != null) {
                    mBlackListener.removeFromBlackList(position, bean);
                }
            }
        });
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    public BlackUserLitener mBlackListener;

    public interface BlackUserLitener {
        void removeFromBlackList(int position, BlackBean bean);

        void goToUserInfo(int position, BlackBean bean);
    }

    /**
     * Replaces any earlier listener for both the profile and unblock actions.
     */
    public void setRemoveFromBlackListener(BlackUserLitener listener) {
        mBlackListener = listener;
    }

}
