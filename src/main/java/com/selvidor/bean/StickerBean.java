/*
 * Single sticker with its pack id, label and image urls. It is converted to and from JSON and read
 * from a database cursor row. toJSON and fromJson use the same keys (id, packId, label, thumbnail,
 * img), so fromJson can read back what toJSON writes. buildStickerMsgText writes a smaller chat
 * payload keyed by stickerId.
 */
package com.selvidor.bean;

import android.database.Cursor;
import android.util.Log;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StickerBean extends BaseDataBean implements Serializable {
    public long id;// 贴纸Id
    public long packId;// 所属的贴纸包Id
    public String label;// 要使用的贴纸的描述
    public String thumbnail;// 贴纸的缩略图的url
    public String img;// 贴纸的url
    /**
     * Marks a list item that acts as a delete button; none of the conversion methods read or write
     * it.
     */
    public boolean isDeleteBtn = false;// 是否为删除按钮，用于删除下载的贴纸

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("packId", packId);
            jsonObject.put("label", label);
            jsonObject.put("thumbnail", thumbnail);
            jsonObject.put("img", img);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 构建贴纸消息
     *
     * @return 贴纸消息正文
     */
    public String buildStickerMsgText() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is stickerId, not the id used by toJSON and fromJson; label and
            // thumbnail are left out.
            jsonObject.put("stickerId", id);
            jsonObject.put("packId", packId);
            jsonObject.put("img", img);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public void fromJson(JSONObject jsonObject) {
        try {
            id = JsonUtils.getLong(jsonObject, "id", 0);
            packId = JsonUtils.getLong(jsonObject, "packId", 0);
            label = JsonUtils.getString(jsonObject, "label", "");
            thumbnail = JsonUtils.getString(jsonObject, "thumbnail", "");
            img = JsonUtils.getString(jsonObject, "img", "");
        } catch (Exception e) {
            // Logs only when the exception has a message; fields read before the failure stay set.
            if (e.getMessage() != null) Log.e(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Reads the current row of a query whose sticker columns carry an s prefix, so the cursor must
     * already be positioned on a row that has all five columns.
     */
    public void fromCombinedCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("sId"));
        packId = cursor.getLong(cursor.getColumnIndex("sPackId"));
        label = cursor.getString(cursor.getColumnIndex("sLabel"));
        thumbnail = cursor.getString(cursor.getColumnIndex("sThumbnail"));
        img = cursor.getString(cursor.getColumnIndex("sImg"));
    }
}
