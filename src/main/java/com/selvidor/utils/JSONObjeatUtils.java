/*
 * Builds a MomentsBean from a JSON string by reading each known key through JsonUtils with a
 * default value per key, and copies the top-level keys of a JSONObject into a string map. Parsing
 * failures in fromJson produce null rather than a partly filled bean, while JsonToMap lets
 * JSONException reach its caller.
 */
package com.selvidor.utils;

import com.selvidor.bean.moments.MomentsBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjeatUtils {
    public static MomentsBean fromJson(final String jsonStr) {
        // The bean is returned only if every read below completes; any exception outside the
        // shareTo block discards it.
        final MomentsBean moment = new MomentsBean();
        try {
            // The JSONObject constructor throws JSONException for malformed or non-object input,
            // and the outer catch turns that into a null result.
            final JSONObject jsonObject = new JSONObject(jsonStr);
            /*title row*/
            moment.topicFlag = JsonUtils.getInt(jsonObject, "topicFlag", 0);
            moment.topicId = JsonUtils.getString(jsonObject, "topicId", "");
            moment.topicName = JsonUtils.getString(jsonObject, "topicName", "");
            moment.topicColor = JsonUtils.getString(jsonObject, "topicColor", "");
            moment.notReadNum = JsonUtils.getInt(jsonObject, "notReadNum", 0);
            /*title row*/
            moment.userId = JsonUtils.getInt(jsonObject, "userId", 0);
            moment.nickname = JsonUtils.getString(jsonObject, "nickname", "");

            moment.avatar = JsonUtils.getString(jsonObject, "avatar", "");
            moment.commentNum = JsonUtils.getInt(jsonObject, "commentNum", 0);
            moment.winkNum = JsonUtils.getInt(jsonObject, "winkNum", 0);
            moment.winkFlag = JsonUtils.getInt(jsonObject, "winkFlag", 0);
            moment.followerStatus = JsonUtils.getInt(jsonObject, "followerStatus", 0);
            moment.momentsId = JsonUtils.getString(jsonObject, "momentsId", "");

            moment.userBoardTop = JsonUtils.getInt(jsonObject, "userBoardTop", 0);
            moment.myself = JsonUtils.getInt(jsonObject, "myself", 0);
            moment.momentsTime = JsonUtils.getString(jsonObject, "momentsTime", "");
            moment.momentsType = JsonUtils.getString(jsonObject, "momentsType", "");

            moment.themeClass = JsonUtils.getString(jsonObject, "themeClass", "");
            // shareTo is read in its own try block, so a failure there is only printed and leaves
            // the field at its initial value instead of discarding the whole bean.
            try {
                moment.shareTo = JsonUtils.getInt(jsonObject, "shareTo", 0);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            moment.secret = JsonUtils.getInt(jsonObject, "secret", 0);
            moment.momentsText = JsonUtils.getString(jsonObject, "momentsText", "");

            moment.thumbnailUrl = JsonUtils.getString(jsonObject, "thumbnailUrl", "");
            moment.imageUrl = JsonUtils.getString(jsonObject, "imageUrl", "");
            moment.tag = JsonUtils.getString(jsonObject, "tag", "");

            moment.songId = JsonUtils.getLong(jsonObject, "songId", 0);
            moment.songName = JsonUtils.getString(jsonObject, "songName", "");
            moment.artistName = JsonUtils.getString(jsonObject, "artistName", "");
            moment.albumName = JsonUtils.getString(jsonObject, "albumName", "");
            moment.albumLogo100 = JsonUtils.getString(jsonObject, "albumLogo100", "");
            moment.albumLogo444 = JsonUtils.getString(jsonObject, "albumLogo444", "");
            moment.songLocation = JsonUtils.getString(jsonObject, "songLocation", "");

            moment.toURL = JsonUtils.getString(jsonObject, "toURL", "");
            moment.distance = JsonUtils.getString(jsonObject, "distance", "");

            moment.commentNumThisPage = JsonUtils.getInt(jsonObject, "commentNumThisPage", 0);

            //隐藏标志
            moment.hideFlag = JsonUtils.getInt(jsonObject, "hideFlag", 0);
            moment.hideNum = JsonUtils.getInt(jsonObject, "hideNum", 0);
            // hideType defaults to 1, unlike the 0 or empty-string defaults elsewhere, so a
            // missing key does not read as 0.
            moment.hideType = JsonUtils.getInt(jsonObject, "hideType", 1);

            moment.themeTagName = JsonUtils.getString(jsonObject, "themeTagName", "");
            // The JSON key participates fills themeParticipates; this field's name differs from
            // its key.
            moment.themeParticipates = JsonUtils.getLong(jsonObject, "participates", 0);

            moment.videoUrl = JsonUtils.getString(jsonObject, "videoUrl", "");
            moment.playTime = JsonUtils.getInt(jsonObject, "playTime", 0);
            moment.mediaSize = JsonUtils.getLong(jsonObject, "mediaSize", 0);
            moment.pixelWidth = JsonUtils.getInt(jsonObject, "pixelWidth", 0);
            moment.pixelHeight = JsonUtils.getInt(jsonObject, "pixelHeight", 0);
            moment.playCount = JsonUtils.getInt(jsonObject, "playCount", 0);

            moment.liveId = JsonUtils.getString(jsonObject, "liveId", "");

            moment.cardUserId = JsonUtils.getLong(jsonObject, "cardUserId", 0);
            moment.cardNickName = JsonUtils.getString(jsonObject, "cardNickName", "");
            moment.cardAvatar = JsonUtils.getString(jsonObject, "cardAvatar", "");
            moment.cardAge = JsonUtils.getInt(jsonObject, "cardAge", 0);
            moment.cardHeight = JsonUtils.getInt(jsonObject, "cardHeight", 0);
            moment.cardWeight = JsonUtils.getInt(jsonObject, "cardWeight", 0);
            moment.cardIntro = JsonUtils.getString(jsonObject, "cardIntro", "");
            moment.cardAffection = JsonUtils.getString(jsonObject, "cardAffection", "");

            moment.momentsNum = JsonUtils.getInt(jsonObject, "momentsNum", 0);

            moment.joinCount = JsonUtils.getInt(jsonObject, "joinCount", 0);
            // liveStatus defaults to -1, so a missing key stays distinct from a status of 0.
            moment.liveStatus = JsonUtils.getInt(jsonObject, "liveStatus", -1);

            moment.userName = JsonUtils.getString(jsonObject, "userName", "");
            moment.parentId = JsonUtils.getString(jsonObject, "parentId", "");
            moment.isLandscape = JsonUtils.getInt(jsonObject, "isLandscape", 0);
        } catch (final Exception e) {
            // getMessage can be null, so the log call runs only when a message exists; the stack
            // trace is printed either way.
            if (e.getMessage() != null) {
                L.e(MomentsBean.class.getName(), e.getMessage());
            }
            e.printStackTrace();
            return null;
        }
        return moment;
    }

    /**
     * Copies each top-level key with getString, which turns numbers and booleans into text and
     * nested objects or arrays into their JSON text. The HashMap does not keep the key order of
     * the source object.
     */
    public static Map<String, String> JsonToMap(final JSONObject jsonObj) throws JSONException {
        final Map<String, String> data = new HashMap<>();
        final Iterator<String> it = jsonObj.keys();
        // 遍历jsonObject数据，添加到Map对象
        while (it.hasNext()) {
            final String key = it.next();
            final String value = jsonObj.getString(key);
            data.put(key, value);
        }
        return data;
    }
}
