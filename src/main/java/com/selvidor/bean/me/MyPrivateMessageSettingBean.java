/*
 * Response bean for private-message settings: a current status code and a list of named options
 * with values and counts. A static helper turns a status code into its display text.
 */
package com.selvidor.bean.me;

import android.content.Context;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;

import java.util.List;

/**
 * 我的私信设置Bean
 */

public class MyPrivateMessageSettingBean extends BaseDataBean {

    public Data data;

    public class Data {
        public int status;
        public List<SettingBean> list;
    }

    public class SettingBean {
        public String name;
        public String val;
        public String num;
    }

    /**
     * Maps codes 0 to 3 to string resources read from the app context; the context argument is not
     * used. Any other code, such as -1 or 4, yields an empty string.
     */
    public static String getSelectStatus(int status, Context context) {
        if (status == 0) {
            return TheLApp.getContext().getString(R.string.message_all);
        } else if (status == 1) {
            return TheLApp.getContext().getString(R.string.message_each_follow);
        } else if (status == 2) {
            return TheLApp.getContext().getString(R.string.only_user_follow);
        } else if (status == 3) {
            return TheLApp.getContext().getString(R.string.only_mine_and_my_fans);
        } else {
            return "";
        }
    }
}
