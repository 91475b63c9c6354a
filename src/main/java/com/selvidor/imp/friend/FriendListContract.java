/*
 * Groups three callbacks: one for a single friend being added or removed, one for a table change,
 * and one that receives a refreshed list of ids.
 */
package com.selvidor.imp.friend;

import java.util.List;

public class FriendListContract {
    public interface FriendListChangedListener {
        public void onFriendListChanged(boolean add, String userId);
    }

    public interface FriendListTableChangedListener {
        public void onFriendListTableChanged();
    }

    public interface FriendListRefreshCallBack {
        public void onFriendListRefresh(List<String> list);
    }
}
