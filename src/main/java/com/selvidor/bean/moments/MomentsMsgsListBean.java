/*
 * Holds a notification count and its entries. filtBlockUsers reads the stored own id and returns
 * if it is empty; it changes no state in either case.
 */
package com.selvidor.bean.moments;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * momentsmsg 列表信息Bean
 */
public class MomentsMsgsListBean extends BaseDataBean implements Serializable {

    public int activityNum;
    public List<MomentsMsgBean> activityList = new ArrayList<>();

    public void filtBlockUsers() {
        String userId = ShareFileUtils.getString("id", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
    }

}
