/*
 * Topic tag summary with counts, a background image and a list of SimpleMomentBean. fromJson fills
 * the scalar fields first, then builds one SimpleMomentBean for each element of momentList.
 */
package com.selvidor.bean;

import com.selvidor.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleTagBean implements Serializable {
    public long tagId;
    public int totalMomentNum;
    public String tagType;
    public String tagsName;
    public String bgImg;
    public int noReadNum;
    public int followerNum;
    public List<SimpleMomentBean> momentList = new ArrayList<>();
    /**
     * Not read by fromJson, so it stays false unless a caller sets it.
     */
    public boolean isFirstPopTag = false;

    public void fromJson(JSONObject jsonObject) {
        try {
            tagId = JsonUtils.getLong(jsonObject, "tagId", 0);
            tagsName = JsonUtils.getString(jsonObject, "tagsName", "");
            bgImg = JsonUtils.getString(jsonObject, "bgImg", "");
            followerNum = JsonUtils.getInt(jsonObject, "followerNum", 0);
            totalMomentNum = JsonUtils.getInt(jsonObject, "totalMomentNum", 0);
            noReadNum = JsonUtils.getInt(jsonObject, "noReadNum", 0);
            tagType = JsonUtils.getString(jsonObject, "tagType", "");
            JSONArray momentsArray = JsonUtils.getJSONArray(jsonObject, "momentList");
            // Each element is parsed into a new SimpleMomentBean and appended. The list is not
            // cleared first, so a second call on the same instance adds the moments again.
            for (int i = 0; i < momentsArray.length(); i++) {
                SimpleMomentBean bean = new SimpleMomentBean();
                bean.fromJson(momentsArray.getJSONObject(i));
                momentList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
