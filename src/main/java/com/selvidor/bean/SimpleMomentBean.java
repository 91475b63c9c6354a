/*
 * Serializable summary of a moment with its id, text, image and type, filled from a JSONObject.
 */
package com.selvidor.bean;

import com.selvidor.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class SimpleMomentBean implements Serializable {
    public String momentId;
    public String momentText;
    public String momentImg;
    public String momentType;

    /**
     * Reads four keys through JsonUtils.getString, passing "0" as the default for each. If an
     * exception is thrown, its stack trace is printed, fields read before the failure keep their
     * new values and later ones are left unchanged.
     */
    public void fromJson(JSONObject jsonObject) {
        try {
            momentId = JsonUtils.getString(jsonObject, "momentId", "0");
            momentText = JsonUtils.getString(jsonObject, "momentText", "0");
            momentImg = JsonUtils.getString(jsonObject, "momentImg", "0");
            momentType = JsonUtils.getString(jsonObject, "momentType", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
