/*
 * Turns a server JSON reply into a BannerAdListBean. The base class first fills the error and
 * result fields. Then, unless result is "0", each entry of data.map_list is read into a
 * BannerAdBean and kept only if its location is the VIP value.
 */
package com.selvidor.modules.others.beans;

import com.selvidor.base.BaseDataBean;
import com.selvidor.modules.others.parsers.BaseParser;
import com.selvidor.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipConfigAdParser extends BaseParser {

    @Override
    public BaseDataBean parse(String json) throws Exception {
        BannerAdListBean bean = new BannerAdListBean();
        super.parse(json, bean);

        // A result of "0" returns the bean with an empty adlist. Any other value, including the ""
        // fallback for a missing key, goes on to read the list.
        if (!bean.result.equals("0")) {
            JSONObject obj = new JSONObject(json);
            JSONObject dataObj = JsonUtils.getJSONObject(obj, "data");
            JSONArray arrays = JsonUtils.getJSONArray(dataObj, "map_list");
            int size = arrays.length();
            for (int i = 0; i < size; i++) {
                BannerAdBean ad = new BannerAdBean();
                ad.fromJson(arrays.getJSONObject(i));
                // Entries for other locations are dropped, so adlist holds only VIP banners, in
                // the order the server sent them.
                if(BannerAdBean.ADV_LOCATION_VIP.equals(ad.advertLocation)){
                    bean.adlist.add(ad);
                }
            }
        }
        return bean;
    }

}
