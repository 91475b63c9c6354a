/*
 * Parses a banner ad response: the common fields are filled in through the base parser, and if
 * result is not "0" each object in data.map_list is turned into a BannerAdBean. These are appended
 * to adlist in array order.
 */
package com.selvidor.modules.others;

import com.selvidor.base.BaseDataBean;
import com.selvidor.modules.others.beans.BannerAdBean;
import com.selvidor.modules.others.beans.BannerAdListBean;
import com.selvidor.modules.others.parsers.BaseParser;
import com.selvidor.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdParser extends BaseParser {
    @Override
    public BaseDataBean parse(String jsonStr) throws Exception {
        BannerAdListBean bannerAdListBean = new BannerAdListBean();
        super.parse(jsonStr, bannerAdListBean);

        // A result of "0" returns the bean with only the base fields set and adlist left
        // untouched.
        if (bannerAdListBean.result.equals("0")) {
            return bannerAdListBean;
        }

        JSONObject obj = new JSONObject(jsonStr);
        JSONObject dataObj = JsonUtils.getJSONObject(obj, "data");

        JSONArray mapList = JsonUtils.getJSONArray(dataObj, "map_list");
        // With an empty map_list the loop does not run and an empty ad list is returned.
        int length = mapList.length();
        for (int i = 0; i < length; i++) {
            JSONObject bean = mapList.getJSONObject(i);
            BannerAdBean bannerAdBean = new BannerAdBean();
            bannerAdBean.fromJson(bean);
            bannerAdListBean.adlist.add(bannerAdBean);
        }

        return bannerAdListBean;
    }
}
