/*
 * Shows each selected ContactBean as one avatar thumbnail in a RecyclerView row;
 * BaseRecyclerViewAdapter holds the list and calls convert for each item it binds.
 */
package com.selvidor.modules.select_contacts;

import android.content.Context;

import com.selvidor.R;
import com.selvidor.bean.ContactBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class SelectUserinfoAdapter extends BaseRecyclerViewAdapter<ContactBean> {

    public Context mContext;

    public SelectUserinfoAdapter(Context context, ArrayList<ContactBean> selectedMembers) {
        super(R.layout.select_recyclerview_item, selectedMembers);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        // Only the avatar is bound, requested at 175 by 175, which is smaller than the 250 used
        // for rows in the contacts list.
        helper.setImageUrl(R.id.img_select_thumb, item.avatar, 175f, 175f);

    }
}
