/*
 * Keeps two locally stored id lists and spreads blacklist changes through an app broadcast. The
 * blacklist is a JSON array of numbers under the "blacklist" key of the "block_file" preferences.
 * The list of users who blocked this one is a string of bracketed ids. Server calls in
 * saveOneNetBlacker and removeOneNetBlacker update the local blacklist on success, and
 * saveOneBlackUser and removeOneBlackUser then broadcast the change. An instance registers a
 * receiver against one fragment or activity and forwards each change to it when it implements
 * BlackUsersChangedListener.
 */
package com.selvidor.imp.black;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.BlockBean;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.modules.main.userinfo.BlockNetBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.api.commonapi.CommonApiBusiness;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class BlackUtils {

    /**
     * Host set by registerReceiver(Fragment); the receiver forwards changes to it only when it
     * implements BlackUsersChangedListener.
     */
    private Fragment fragment;
    /**
     * Host set by registerReceiver(Activity); both hosts can be set on one instance, and each gets
     * the callback.
     */
    private Activity activity;
    /**
     * Replaced on every registerReceiver call, so unRegisterReceiver detaches only the most
     * recently created receiver.
     */
    private BlackUsersChangedReceiver receiver;

    /**
     * Parses the stored blacklist by stripping brackets and splitting on commas, so "[1,2]" gives
     * ["1","2"]. With nothing stored, the default "" yields a list holding one empty string, not
     * an empty list.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getBlackList() {
        String blackString = "";
        blackString = SharedPrefUtils.getString("block_file", "blacklist", blackString);
        L.d("BlackUtils", " blackString : " + blackString);
        return new ArrayList<String>(Arrays.asList(blackString.replace("[", "").replace("]", "").split(",")));
    }

    /**
     * Appends the id wrapped in brackets to the block-me string, so adding 5 then 7 stores
     * "[5][7]". Empty ids are ignored, and checking the bracketed form keeps 5 from matching
     * inside [15].
     */
    public static void saveOneBlockMeUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String blackString = ShareFileUtils.getString("block_me_list", "");
            String bracketedUserId = "[" + userId + "]";
            if (!blackString.contains(bracketedUserId)) {
                ShareFileUtils.setString("block_me_list", blackString + bracketedUserId);
            }
        }
    }

    public static List<String> getblockMeList() {
        String blockMe = "";
        // Each "[" becomes a comma and each "]" is dropped, so "[5][7]" turns into ",5,7" and
        // splits into ["", "5", "7"]. The leading empty entry stays because split keeps leading
        // empty strings.
        blockMe = ShareFileUtils.getString("block_me_list", blockMe).replace("[", ",").replace("]", "");
        return new ArrayList<String>(Arrays.asList(blockMe.split(",")));
    }

    /**
     * Adds one id to the JSON blacklist and broadcasts it as an addition. It stores and sends
     * nothing when the id is empty, the stored text is empty, or isBlack reports the id as
     * present.
     */
    public static void saveOneBlackUser(String userId) {
        try {
            if (!TextUtils.isEmpty(userId)) {
                String blackList = "[]";
                blackList = SharedPrefUtils.getString("block_file", "blacklist", blackList);
                L.d("BlackUtils", " blackList : " + blackList);
                if (!TextUtils.isEmpty(blackList) && !isBlack(userId)) {
                    // The stored text is a JSON array of numbers such as [1,2], the same form
                    // getBlackList splits.
                    List<Long> list = GsonUtils.getGson().fromJson(blackList, new TypeToken<List<Long>>() {
                    }.getType());
                    // A non-numeric id throws NumberFormatException here; the catch below prints
                    // it, leaving storage unchanged and sending no broadcast.
                    list.add(Long.valueOf(userId));
                    SharedPrefUtils.setString("block_file", "blacklist", GsonUtils.createJsonString(list));
                    // The broadcast goes out only after the write, so a listener that rereads the
                    // stored list already sees the new id.
                    sendBlackOneUser("" + userId, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isBlack(String userId) {
        return false;
    }

    public static boolean isUserBlock(String otherUserId) {
        return false;
    }

    public static boolean isBlockMe(String otherUserId) {
        return false;
    }

    public static boolean isBlackOrBlock(String otherUserId) {
        return false;
    }

    public static boolean isMomentBlock(String otherUserId) {
        return false;
    }


    /**
     * Binds this instance to a fragment and listens for blacklist broadcasts on the fragment's
     * activity. If the fragment is not attached yet, the receiver is created but never registered.
     */
    public void registerReceiver(Fragment fragment) {
        this.fragment = fragment;
        receiver = new BlackUsersChangedReceiver();
        IntentFilter itFilter = new IntentFilter("com.selvidor.black.users.changed");
        if (fragment != null && fragment.getActivity() != null) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
            ContextCompat.registerReceiver(fragment.getActivity(), receiver, itFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Needs the fragment still attached; with no activity, the unregister is skipped.
     * Unregistering a receiver that was never registered throws, and the catch absorbs it.
     */
    public void unRegisterReceiver(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            try {
                fragment.getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Activity variant of the fragment registration; a registration error is printed rather than
     * thrown.
     */
    public void registerReceiver(Activity activity) {
        this.activity = activity;
        receiver = new BlackUsersChangedReceiver();
        IntentFilter itFilter = new IntentFilter("com.selvidor.black.users.changed");
        if (activity != null) {
            try {
                ContextCompat.registerReceiver(activity, receiver, itFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unRegisterReceiver(Activity activity) {
        if (activity != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to blacklist the user. The request runs on an IO thread and the result is
     * handled on the main thread, and onBackpressureDrop discards results the subscriber is not
     * ready for.
     */
    public static void saveOneNetBlacker(String userId) {
        L.d("BlackUtils", " userId : " + userId);
        CommonApiBusiness.pullUserIntoBlackList(userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BlockNetBean>() {
            @Override
            public void onNext(BlockNetBean bean) {
                super.onNext(bean);
                // hasErrorCode is read after super.onNext has handled the response; only an
                // error-free response carrying data is stored.
                if (!hasErrorCode) {
                    if (bean != null && bean.data != null) {
                        L.d("BlackUtils", " onNext : " + bean.data.toString());
                        // Stores the id the server returned in bean.data rather than the argument,
                        // then broadcasts through saveOneBlackUser.
                        blackOneSuccess(bean.data);
                    }
                }
            }
        });
    }

    /**
     * Counterpart of saveOneNetBlacker: on an error-free, non-null response it removes the
     * requested id locally and broadcasts the removal.
     */
    public static void removeOneNetBlacker(final String userId) {
        CommonApiBusiness.removeFromBlackList(userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onNext(BaseDataBean bean) {
                super.onNext(bean);
                if (!hasErrorCode) {
                    if (bean != null) {
                        // Uses the captured userId argument, since the response body is not read.
                        removeOneBlackSuccess(userId);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });
    }

    private static void removeOneBlackSuccess(String userId) {
        removeOneBlackUser(userId);
    }

    private static void blackOneSuccess(BlockBean blockBean) {
        saveOneBlackUser("" + blockBean.userId);
    }

    /**
     * Sends the app-wide broadcast that registered BlackUsersChangedReceiver instances read; isAdd
     * is true for additions and false for removals.
     */
    public static void sendBlackOneUser(String userId, boolean isAdd) {
        Intent intent = new Intent();
        intent.setAction("com.selvidor.black.users.changed");
        Bundle data = new Bundle();
        data.putString("userId", userId);
        data.putBoolean("blackuser_add", isAdd);
        intent.putExtras(data);
        TheLApp.getContext().sendBroadcast(intent);
    }

    public static void getNetBlackList() {
    }


    /**
     * Deletes every entry matching the id, duplicates included, rewrites the list, and broadcasts
     * a removal even when no entry matched. Empty ids are ignored.
     */
    public static void removeOneBlackUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String blackList = "[]";
            blackList = SharedPrefUtils.getString("block_file", "blacklist", blackList);
            L.d("BlackUtils", " blackList : " + blackList);
            if (blackList == null) {
                return;
            }
            List<Long> list = GsonUtils.getGson().fromJson(blackList, new TypeToken<List<Long>>() {
            }.getType());
            if (list != null) {
                ListIterator<Long> iterable = list.listIterator();
                while (iterable.hasNext()) {
                    // Entries are Longs, so each is turned into text before comparing; an id such
                    // as "007" never matches a stored 7.
                    String record = "" + iterable.next();
                    if (record.equals(userId)) {
                        // Removing through the iterator avoids ConcurrentModificationException
                        // while walking the list.
                        iterable.remove();
                    }
                }
            }
            SharedPrefUtils.setString("block_file", "blacklist", GsonUtils.createJsonString(list));
            sendBlackOneUser(userId, false);
        }
    }

    /**
     * Ids are joined with commas inside brackets, so ["1","2"] gives "[1,2]". An empty list stores
     * "[]".
     */
    public static void saveBlackUserList(List<String> blackList) {
        // Overwrites the whole stored blacklist and sends no broadcast.
        StringBuilder builder = new StringBuilder("[");
        for (String str : blackList) {
            // A length above one means an id already follows the opening bracket, so a comma goes
            // first.
            if (builder.length() > 1) {
                builder.append(",");
            }
            builder.append(str);
        }
        builder.append("]");
        SharedPrefUtils.setString("block_file", "blacklist", builder.toString());
    }

    /**
     * Inner class so it can reach the enclosing instance's fragment and activity fields.
     */
    class BlackUsersChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userId = intent.getStringExtra("userId");
            // A missing flag is read as false, which listeners receive as a removal.
            boolean isBlack = intent.getBooleanExtra("blackuser_add", false);
            // Broadcasts without a user id are ignored.
            if (!TextUtils.isEmpty(userId)) {
                if (fragment != null && fragment instanceof BlackUsersChangedListener) {
                    ((BlackUsersChangedListener) fragment).onBlackUsersChanged(userId, isBlack);
                }
                // Checked separately from the fragment, so an instance bound to both notifies
                // both.
                if (activity != null && activity instanceof BlackUsersChangedListener) {
                    ((BlackUsersChangedListener) activity).onBlackUsersChanged(userId, isBlack);
                }
            }
        }
    }

    public static void saveMsgToSP(MsgBean chatMsgBean) {
    }
}
