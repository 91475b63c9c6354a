package com.selvidor.utils;

import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.recommend.RecommendWebBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {

    /**
     * The link a "web" moment shares, read from the JSON in its momentsText (as
     * MomentUtils.getRecommendWebBeanFromMoment does for a parent moment); null for other types.
     */
    public static RecommendWebBean getRecommendWebBeanFromMoment(MomentsBean moment) {
        if (moment == null || !MomentsBean.MOMENT_TYPE_WEB.equals(moment.momentsType)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            if (moment.momentsText != null) {
                json = new JSONObject(moment.momentsText);
            }
        } catch (JSONException e) {
            L.d("BeanUtils", "web moment text " + e);
        }
        RecommendWebBean bean = new RecommendWebBean();
        bean.fromJson(json);
        return bean;
    }
}
