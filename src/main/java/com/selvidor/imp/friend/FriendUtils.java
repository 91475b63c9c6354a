/*
 * Keeps the current user's friend id list as one string in a SharedPreferences file named per
 * user. The add, delete and check methods all go through getMyFriendList, which parses that
 * string. Each change reads the whole list, edits it in memory and writes all of it back through
 * saveFriendList and saveFriendStrList. Add and delete call the optional listener only when
 * membership really changed.
 */
package com.selvidor.imp.friend;

import android.text.TextUtils;

import com.selvidor.modules.main.messages.config.MessageConstants;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.Utils;

import java.util.List;

public class FriendUtils {
    private static final String TAG = FriendUtils.class.getSimpleName();

    /**
     * 好友列表所在的SharedPreferences文件名，按当前用户id区分
     */
    public static String getSpFriendListName() {
        // The file name ends with the stored user id, so each account reads and writes its own
        // file.
        return "file_friend_list_" + ShareFileUtils.getString("id", "");
    }

    /**
     * 保存好友列表
     *
     * @param strList
     */
    public static void saveFriendStrList(String strList) {
        L.i(TAG, "saveFriendList,list=" + strList);
        // An empty string is ignored, so it never overwrites the stored list.
        if (TextUtils.isEmpty(strList)) {
            return;
        }
        SharedPrefUtils.setString(getSpFriendListName(), "file_friend_list_", strList);
    }

    /**
     * 获取好友列表，返回string格式
     */
    public static String getFriendListStr() {
        // When nothing is stored yet, "[]" is returned and parsed as an empty list.
        String list = SharedPrefUtils.getString(getSpFriendListName(), "file_friend_list_", "[]");
        L.i(TAG, "getFriendListStr:list=" + list);
        return list;
    }

    /**
     * 获取我的好朋友列表
     */
    public static List<String> getMyFriendList() {

        return Utils.listStringToList(getFriendListStr());
    }

    public static void saveOneFriend(String userId, FriendListContract.FriendListChangedListener listener) {
        // Empty ids and "0" are ignored, and the listener is not called for them.
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            return;
        }
        L.i(TAG, "saveOneFriend,userId=" + userId);
        List<String> friendList = getMyFriendList();
        // Removing before appending keeps each id once and moves an existing id to the end. For
        // example, [a,b] plus a gives [b,a]. The listener fires only when the id was new.
        boolean remove = friendList.remove(userId);
        friendList.add(userId);
        saveFriendList(friendList);
        if (!remove) {
            if (listener != null) {
                listener.onFriendListChanged(true, userId);
            }
        }
    }

    public static void deleteOneFriend(String userId, FriendListContract.FriendListChangedListener listener) {
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            return;
        }
        L.i(TAG, "deleteOneFriend,userId=" + userId);
        List<String> friendList = getMyFriendList();
        // The list is written back even when the id was absent. The listener fires only on an
        // actual removal.
        boolean remove = friendList.remove(userId);
        saveFriendList(friendList);
        if (remove) {
            if (listener != null) {
                listener.onFriendListChanged(false, userId);
            }
        }
    }

    public static void saveFriendList(List<String> friendList) {
        if (friendList == null) {
            return;
        }
        saveFriendStrList(Utils.listToString(friendList));
    }

    /**
     * 判断用户是否是我的朋友
     *
     * @param userId
     */
    public static boolean isFriend(String userId) {
        // Empty ids and "-1" are never friends. Ids in RELA_ACCOUNT_IDS always count as friends
        // without reading the stored list.
        if (TextUtils.isEmpty(userId) || "-1".equals(userId)) {
            return false;
        }
        L.i(TAG, "isFriend,userId=" + userId);
        if (MessageConstants.RELA_ACCOUNT_IDS.contains(userId)) {
            return true;
        }
        boolean isFriend = getMyFriendList().contains(userId);
        L.i(TAG, "isFriend,userId=" + userId + ",isFriend=" + isFriend);
        return isFriend;
    }
}
