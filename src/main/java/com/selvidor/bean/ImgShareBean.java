/*
 * Holds the fields of an image-and-text share preview; fromJson fills them from a JSON object.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图文分享的预览（高清图）
 */
public class ImgShareBean extends BaseDataBean implements Serializable {


    public String nickName;
    public String picUserUrl;
    public String userID;
    public String commentText;//分享内容
    public String imageUrl;//图片路径：放大图词段为原图


    /**
     * Overwrites all five fields from jobj, passing an empty string as the default for each key.
     */
    public void fromJson(JSONObject jobj) {
        nickName = JsonUtils.getString(jobj, "nickName", "");
        picUserUrl = JsonUtils.getString(jobj, "picUserUrl", "");
        userID = JsonUtils.getString(jobj, "userID", "");
        commentText = JsonUtils.getString(jobj, "commentText", "");
        imageUrl = JsonUtils.getString(jobj, "imageUrl", "");
    }


    @Override
    public String toString() {
        // Prints only the name, avatar URL and user id; commentText and imageUrl are left out.
        return "imageShareBean{" +
                "nickName='" + nickName + '\'' +
                ", picUserUrl='" + picUserUrl + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
