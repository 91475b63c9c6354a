/*
 * Topic tag that can be filled from JSON or from a database cursor, and turned into ContentValues
 * for storage. recentOrHotTag is carried only through the database path, since fromJson never sets
 * it.
 */
package com.selvidor.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RecentAndHotTagBean extends BaseDataBean implements Serializable {
    public String topicId;
    public String topicName;
    public String topicColor;
    public int joinCount = 0; // 参与过话题的人数
    public int momentsNum = 0; // 动态条数
    public String recentOrHotTag = ""; // 是否是最近使用或者热门话题，“”为默认无状态，recent为最近使用，hot为热门话题

    /**
     * Missing keys default to "0" for topicId, empty strings for name and color, and 0 for the
     * counts; recentOrHotTag keeps its current value.
     */
    public void fromJson(JSONObject jobj) {
        topicId = JsonUtils.getString(jobj, "topicId", "0");
        topicName = JsonUtils.getString(jobj, "topicName", "");
        topicColor = JsonUtils.getString(jobj, "topicColor", "");
        joinCount = JsonUtils.getInt(jobj, "joinCount", 0);
        momentsNum = JsonUtils.getInt(jobj, "momentsNum", 0);
    }

    /**
     * Column names here must match those read in fromCursor; all six fields, including
     * recentOrHotTag, are written.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("topicName", topicName);
        values.put("topicId", topicId);
        values.put("topicColor", topicColor);
        values.put("joinCount", joinCount);
        values.put("momentsNum", momentsNum);
        values.put("recentOrHotTag", recentOrHotTag);
        return values;
    }

    /**
     * Requires the cursor to sit on a row that has all six columns; a missing column gives -1 from
     * getColumnIndex, and the read then fails.
     */
    public void fromCursor(Cursor cursor) {
        topicName = cursor.getString(cursor.getColumnIndex("topicName"));
        topicId = cursor.getString(cursor.getColumnIndex("topicId"));
        topicColor = cursor.getString(cursor.getColumnIndex("topicColor"));
        joinCount = cursor.getInt((cursor.getColumnIndex("joinCount")));
        momentsNum = cursor.getInt(cursor.getColumnIndex("momentsNum"));
        recentOrHotTag = cursor.getString(cursor.getColumnIndex("recentOrHotTag"));
    }
}
