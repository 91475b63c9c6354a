/*
 * Binds a list of ContactBean entries to rows that show an avatar, a nickname and a selection
 * marker, and reuses inflated rows through a HoldView kept in each row's tag. refreshAdapter swaps
 * the list reference and setIsCanSelected switches the select mode, but neither redraws, so
 * callers must call notifyDataSetChanged afterwards. getView reads both flags on every bind, so a
 * change shows as rows are redrawn.
 */
package com.selvidor.modules.select_contacts;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ContactBean;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;

public class SelectContactsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * This field takes the caller's list by reference in refreshAdapter and is not copied, so it
     * must not be null or getCount throws.
     */
    private ArrayList<ContactBean> friendsList = new ArrayList<ContactBean>();
    private boolean isCanSelected = false;
    /**
     * This is fixed at construction and decides which way isSelected maps onto the portrait state
     * and the marker in getView.
     */
    private boolean isSingleSelect = false;


    public SelectContactsAdapter(ArrayList<ContactBean> friends_list, boolean isSingle) {
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isSingleSelect = isSingle;
        refreshAdapter(friends_list);
    }


    /**
     * The caller's list itself is stored, so a later add or remove on that list shows up here once
     * notifyDataSetChanged runs.
     */
    public void refreshAdapter(ArrayList<ContactBean> friends_list) {
        friendsList = friends_list;
    }

    /**
     * 设置联系人列表当前能否选择
     */
    public void setIsCanSelected(boolean canSelected) {
        isCanSelected = canSelected;
    }

    @Override
    public int getCount() {
        return friendsList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id only stays stable while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView holdView;

        if (convertView == null) { // 自定义视图

            convertView = mInflater.inflate(R.layout.select_contact_listitem, parent, false);

            holdView = new HoldView();

            holdView.portrait = ((SimpleDraweeView) convertView.findViewById(R.id.portrait));// head
            holdView.nickname = ((TextView) convertView.findViewById(R.id.nickname));// name
            holdView.select_btn_press = ((ImageView) convertView.findViewById(R.id.btn_press));
            holdView.rel_portrait = convertView.findViewById(R.id.rel_portrait);

            convertView.setTag(holdView);

        } else {
            holdView = (HoldView) convertView.getTag();
        }

        final ContactBean tmpBean = friendsList.get(position);

        // Every branch sets both the portrait state and the marker, so a recycled row never keeps
        // a marker from its earlier item.
        if (isCanSelected) {
            if (isSingleSelect) {
                // 单选状态下，isSelected为true则不选中，false则选中
                holdView.rel_portrait.setSelected(!tmpBean.isSelected);
                holdView.select_btn_press.setVisibility(tmpBean.isSelected ? View.GONE : View.VISIBLE);
            } else {
                // In multi-select, the portrait frame's selected state and the marker both follow
                // isSelected directly.
                holdView.rel_portrait.setSelected(tmpBean.isSelected);
                holdView.select_btn_press.setVisibility(tmpBean.isSelected ? View.VISIBLE : View.GONE);
            }
        } else {
            holdView.rel_portrait.setSelected(false);
            holdView.select_btn_press.setVisibility(View.GONE);
        }
        // The avatar is requested at 250 by 250 through ImageUtils, and the resulting URL string
        // is parsed into a Uri for the drawee view.
        holdView.portrait.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(tmpBean.avatar, 250f, 250f)));
        holdView.nickname.setText(tmpBean.nickName);
        // The keyed tag sits beside the HoldView tag, so a click handler can read the bound
        // ContactBean from the row view.
        convertView.setTag(R.id.friend_bean_tag, tmpBean);

        return convertView;
    }


    class HoldView {
        SimpleDraweeView portrait;
        TextView nickname;
        ImageView select_btn_press;
        View rel_portrait;
    }

}
