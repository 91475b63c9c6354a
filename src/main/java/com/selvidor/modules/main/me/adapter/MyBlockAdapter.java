/*
 * Binds blocked users to list rows and hands the two row actions, opening the profile and
 * unblocking, to one listener set from outside. The verification state decides whether the row
 * shows the personal intro with last login time or the verification intro with a badge. A string
 * role code picks the role icon.
 */
package com.selvidor.modules.main.me.adapter;

import android.view.View;

import com.selvidor.R;
import com.selvidor.bean.user.BlockBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class MyBlockAdapter extends BaseRecyclerViewAdapter<BlockBean> {

    public MyBlockAdapter(List<BlockBean> list) {
        super(R.layout.myblock_listitem, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlockBean bean) {
        // 0没认证，1个人认证，2企业认证
        if (bean.verifyType <= 0) {
            // Unverified users (verifyType 0 or below) show line2 with their intro and last login
            // time, and the badge is hidden.
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.GONE);
            helper.setText(R.id.txt_desc, bean.userIntro);
            helper.setText(R.id.txt_distance, bean.getLoginTimeShow());
        } else {
            // Verified users hide line2, so the login time is not set for them. The verification
            // intro replaces the personal intro.
            helper.setVisibility(R.id.line2, View.GONE);
            helper.setText(R.id.txt_desc, bean.verifyIntro);
            helper.setVisibility(R.id.img_indentify, View.VISIBLE);
            // Only verifyType 1 gets the personal badge; any other positive value, such as 2, gets
            // the enterprise badge.
            if (bean.verifyType == 1) {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }
        }
        // roleName is a numeric string. "0", a null value and any code not listed, such as "4",
        // all fall back to the unknown-role icon.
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
        helper.setText(R.id.txt_name, bean.userName);

        // The data-list index, found by subtracting header rows from the layout position. It is
        // fixed at bind time and passed to the listener together with the bean.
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
     * The listener may be null; taps on the avatar or the cancel text are then ignored.
     */
    public BlackUserLitener mBlackListener;

    public interface BlackUserLitener {
        void removeFromBlackList(int position, BlockBean bean);

        void goToUserInfo(int position, BlockBean bean);
    }

    /**
     * Replaces any earlier listener; both row actions go through this one object.
     */
    public void setRemoveFromBlackListener(BlackUserLitener listener) {
        mBlackListener = listener;
    }

}
