/*
 * Serializable holder for a shared web link (image URL, title, URL, moment text) that converts to
 * and from org.json objects using the same four keys. beJson writes the fields,
 * fromJson(JSONObject) reads them back with JsonUtils.getString and an empty-string default for
 * each key, and fromJson(String) parses the text first and then delegates to it.
 */
package com.selvidor.bean.recommend;

import com.selvidor.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendWebBean implements Serializable {

    public String imageUrl;
    public String title;
    public String url;
    public String momentsText;

    @Override
    public String toString() {
        return "RecommendWebBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", momentsText='" + momentsText + '\'' +
                '}';
    }

    public JSONObject beJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imageUrl", imageUrl);
            json.put("title", title);
            json.put("url", url);
            json.put("momentsText", momentsText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        imageUrl = JsonUtils.getString(json, "imageUrl", "");
        title = JsonUtils.getString(json, "title", "");
        url = JsonUtils.getString(json, "url", "");
        momentsText = JsonUtils.getString(json, "momentsText", "");
    }

    /**
     * 把json转成RecommendWebBean
     */
    public RecommendWebBean fromJson(String result) {
        JSONObject json = new JSONObject();
        // On a parse failure the exception is only logged and this bean is returned with its
        // fields unchanged, so callers get no error signal.
        try {
            json = new JSONObject(result);
            fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
