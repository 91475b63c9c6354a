/*
 * Keeps follow status in step between screens, the server and the local friend store. The static
 * follow methods send the request and announce status changes as an app-wide broadcast: followUser
 * announces the expected status before the request and reverts it on failure, while
 * followUserWithNoDialog announces only after success. On success, the local friend record, the
 * chat's friend or stranger placement and a tip message are updated. An instance registers a
 * receiver on a fragment's or activity's host and forwards each status broadcast to that fragment
 * or activity when it implements the listener.
 */
package com.selvidor.imp.follow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ResultNetBean;
import com.selvidor.imp.follow.bean.SingleUserRelationNetBean;
import com.selvidor.imp.friend.FriendUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.modules.main.messages.db.MessageDataBaseAdapter;
import com.selvidor.modules.main.messages.db.MessageDataBaseDelegate;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.api.commonapi.CommonApiBusiness;
import com.selvidor.network.api.nearbyapi.NearbyApiBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowStatusChangedImpl implements FollowStatusChangedListener {
    private Fragment fragment;
    private Activity activity;
    /**
     * Replaced by every registerReceiver call, so an unregister call only removes the receiver
     * from the most recent registration on this instance.
     */
    FollowStatusReceiver receiver;

    /**
     * Stores the fragment so the receiver can forward to it. If the fragment has no activity yet,
     * a receiver is still created but never registered, so no broadcasts reach it.
     */
    public void registerReceiver(Fragment fragment) {
        this.fragment = fragment;
        receiver = new FollowStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(FOLLOW_STATUS_CHANGED_BROADCAST);
        if (fragment != null && fragment.getActivity() != null) {
            // From API 26 the flag overload is used to mark the receiver not exported, so it hears
            // only this app's own broadcasts, which is how sendFollowUserBroadCast sends them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragment.getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                fragment.getActivity().registerReceiver(receiver, intentFilter);
            }
        }
    }

    /**
     * The catch covers unregistering a receiver that this activity never registered, for example
     * when registration was skipped because the fragment was detached.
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
     * Same as the fragment variant, except that registration failures are caught and printed
     * instead of propagating.
     */
    public void registerReceiver(Activity activity) {
        this.activity = activity;
        receiver = new FollowStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(FOLLOW_STATUS_CHANGED_BROADCAST);
        if (activity != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, intentFilter);
                }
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
     * Empty, because this instance only relays broadcasts to its fragment or activity and does not
     * react itself.
     */
    @Override
    public void onFollowStatusChanged(int followStatus, String userId, String nickName, String avatar,String source) {

    }

    class FollowStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String userId = intent.getStringExtra("userId");
            String avatar = intent.getStringExtra("avatar");
            String nickName = intent.getStringExtra("nickname");
            // A missing status extra reads as 0, which is FOLLOW_STATUS_NO. The key names here
            // must match the ones written in sendFollowUserBroadCast, including the lowercase
            // "nickname".
            int followStatus = intent.getIntExtra("bundle_key_follow_status", 0);
            String source = intent.getStringExtra("bundle_key_follow_source");
            // Each target is called only if it implements the listener, so a fragment that does
            // not implement it is silently skipped.
            if (fragment != null && fragment instanceof FollowStatusChangedListener) {
                FollowStatusChangedListener listener = (FollowStatusChangedListener) fragment;
                listener.onFollowStatusChanged(followStatus, userId, nickName, avatar,source);
            }

            if (activity != null && activity instanceof FollowStatusChangedListener) {
                FollowStatusChangedListener listener = (FollowStatusChangedListener) activity;
                listener.onFollowStatusChanged(followStatus, userId, nickName, avatar,source);
            }

        }
    }

    /**
     * Local-only action sent after the server accepts a follow or unfollow. It carries userId and
     * nickName, plus source in the no-dialog path.
     */
    public static final String ACTION_FOLLOW_SUCCESS = "action_follow_success";
    /**
     * Action of the app-wide status broadcast. It is private, so other classes receive it through
     * this class's registerReceiver methods.
     */
    private static final String FOLLOW_STATUS_CHANGED_BROADCAST = "com.selvidor.follow_status_changed";
    public static final String SOURCE_RED_PACKET = "source_red_packet";

    /**
     * Passes -1 as source, which the failure path turns into status 0 when it reverts the
     * optimistic follow.
     */
    public static void followUser(String userId, String type, String nickName, String avatar) {
        followUser(userId, type, nickName, avatar, -1);
    }

    /**
     * 切换悄悄关注状态
     */
    public static void secretFollow(final FriendsBean friendsBean, final int type) {
        // The type is sent as its decimal string. On a successful response the bean's secretly
        // flag is flipped between 0 and 1 rather than set from type, so the bean is assumed to
        // match the server before the call.
        NearbyApiBusiness.secretlyFollow(friendsBean.userId, type + "")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean baseDataBean) {
                        super.onNext(baseDataBean);
                        // hasErrorCode is the flag inherited from InterceptorSubscribe and is read
                        // only after super.onNext has run.
                        if (!hasErrorCode && baseDataBean != null) {
                            if (friendsBean.secretly == 1) {
                                friendsBean.secretly = 0;
                            } else {
                                friendsBean.secretly = 1;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Optimistic follow: any type other than ACTION_TYPE_CANCEL_FOLLOW counts as a follow. For
     * example, with type "1" and source 3, status 1 is broadcast at once and the device vibrates;
     * if the request fails, status 3 is broadcast to restore the old state.
     */
    public static void followUser(String userId, String type, String nickName, String avatar, int source) {
        boolean isFollow;
        if (ACTION_TYPE_CANCEL_FOLLOW.equals(type)) {
            isFollow = false;
        } else {
            isFollow = true;
        }
        // Sent before the request so that screens update immediately. The source extra is null
        // here.
        sendFollowUserBroadCast(userId, isFollow ? FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW : FollowStatusChangedListener.FOLLOW_STATUS_NO, nickName, avatar, null);
        if (isFollow) {
            // Only follows vibrate; unfollows give no feedback.
            DeviceUtils.vibrate(TheLApp.getContext(), 50, 1);
        }
        NativeLog.log(TheLApp.getContext(), "follow", "followUser uid:" + userId + " type:" + type);
        CommonApiBusiness.followUser(userId, type)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<ResultNetBean>() {
                    @Override
                    public void onNext(ResultNetBean resultNetBean) {
                        super.onNext(resultNetBean);
                        NativeLog.log(TheLApp.getContext(), "follow", "followUser completed " + hasErrorCode);
                        if (!hasErrorCode && resultNetBean != null) {
                            Intent intent = new Intent();
                            intent.setAction(ACTION_FOLLOW_SUCCESS);
                            intent.putExtra("userId", userId);
                            intent.putExtra("nickName", nickName);

                            // Goes through LocalBroadcastManager, so only receivers registered
                            // with it see this, unlike the status broadcast, which goes through
                            // the context.
                            LocalBroadcastManager.getInstance(TheLApp.getContext()).sendBroadcast(intent);

                            boolean isFollow;
                            if (ACTION_TYPE_CANCEL_FOLLOW.equals(type)) {
                                isFollow = false;
                            } else {
                                isFollow = true;
                            }

                            // Lets refreshRelationFriend decide whether the local friend record
                            // must be removed or checked against the server.
                            refreshRelationFriend(userId, isFollow ? FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW : FollowStatusChangedListener.FOLLOW_STATUS_NO, nickName, avatar);

                            // Set to true after a successful unfollow as well as after a follow.
                            ShareFileUtils.setBoolean("is_follow_user", true);

                            if (ACTION_TYPE_FOLLOW.equals(type)) {
                            }

                        } else if (isFollow) {//关注失败，通知页面，关注还原
                            // Restores the caller's previous status: source 2 gives 2, while
                            // source -1 (the default) gives 0.
                            sendFollowUserBroadCast(userId, source > -1 ? source : 0, nickName, avatar, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        NativeLog.log(TheLApp.getContext(), "follow", "followUser onError " + t);
                        // Same revert as for a server error, but for transport failures.
                        if (isFollow) {//关注失败，通知页面，关注还原
                            sendFollowUserBroadCast(userId, source > -1 ? source : 0, nickName, avatar, null);
                        }
                    }
                });
    }

    public static void followUserWithNoDialog(String userId, String type, String nickName, String avatar) {
        followUserWithNoDialog(userId, type, nickName, avatar, null);
    }

    /**
     * Unlike followUser, nothing is broadcast before the server confirms, and the status broadcast
     * carries the source string.
     */
    public static void followUserWithNoDialog(String userId, String type, String nickName, String avatar, final String source) {
        boolean isFollow;
        if (ACTION_TYPE_CANCEL_FOLLOW.equals(type)) {
            isFollow = false;
        } else {
            isFollow = true;
        }
        if (isFollow) {
            DeviceUtils.vibrate(TheLApp.getContext(), 50, 1);
        }
        NativeLog.log(TheLApp.getContext(), "follow", "followUserWithNoDialog uid:" + userId + " type:" + type);
        CommonApiBusiness.followUser(userId, type)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<ResultNetBean>() {
                    @Override
                    public void onNext(ResultNetBean resultNetBean) {
                        super.onNext(resultNetBean);
                        NativeLog.log(TheLApp.getContext(), "follow", "followUserWithNoDialog completed " + hasErrorCode);
                        if (!hasErrorCode && resultNetBean != null) {
                            //关注/取消关注后，发广播通知页面刷新
                            sendFollowUserBroadCast(userId, isFollow ? FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW : FollowStatusChangedListener.FOLLOW_STATUS_NO, nickName, avatar, source);
                            Intent intent = new Intent();
                            intent.setAction(ACTION_FOLLOW_SUCCESS);
                            intent.putExtra("userId", userId);
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("source", source);

                            LocalBroadcastManager.getInstance(TheLApp.getContext()).sendBroadcast(intent);

                            boolean isFollow;
                            if (ACTION_TYPE_CANCEL_FOLLOW.equals(type)) {
                                isFollow = false;
                            } else {
                                isFollow = true;
                            }

                            refreshRelationFriend(userId, isFollow ? FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW : FollowStatusChangedListener.FOLLOW_STATUS_NO, nickName, avatar);

                            ShareFileUtils.setBoolean("is_follow_user", true);

                            if (ACTION_TYPE_FOLLOW.equals(type)) {
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        NativeLog.log(TheLApp.getContext(), "follow", "followUserWithNoDialog onError " + t);
                        // A failed follow is broadcast as status 0 whatever the previous status
                        // was. A server error code in onNext broadcasts nothing.
                        if (isFollow) {//关注失败，通知页面，关注还原
                            sendFollowUserBroadCast(userId, FollowStatusChangedListener.FOLLOW_STATUS_NO, nickName, avatar, source);
                        }
                    }
                });
    }

    /**
     * Sent through the application context with the private action, so receivers created by
     * registerReceiver get it. The source extra may be null.
     */
    public static void sendFollowUserBroadCast(String userId, int followStatus, String nickName, String avatar, String source) {
        L.i("refresh", "userId=" + userId + ",flowStatus=" + followStatus + ",nickName=" + nickName + ",avatar=" + avatar);
        Intent intent = new Intent();
        intent.setAction(FOLLOW_STATUS_CHANGED_BROADCAST);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("bundle_key_follow_status", followStatus);
        intent.putExtra("bundle_key_follow_source", source);
        TheLApp.getContext().sendBroadcast(intent);
    }

    /**
     * Status 0 removes a local friend and status 1 asks the server whether the follow is now
     * mutual. Any other value, such as 2 or 3, does nothing.
     */
    public static void refreshRelationFriend(String userId, int followStatus, String nickname, String avatar) {
        if (followStatus == FollowStatusChangedListener.FOLLOW_STATUS_NO) {//取消关注
            removeFriend(userId, nickname, avatar);
        } else if (FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW == followStatus) {//关注
            getSingeUserRelation(userId, nickname, avatar);
        }
    }

    /**
     * True for 1 (follow) and 3 (friend), the statuses in which the current user follows the
     * other. False for 0, 2 and any other value.
     */
    public static boolean isFollowShe(int relation) {
        if (relation == FollowStatusChangedListener.FOLLOW_STATUS_FOLLOW//关注
                || relation == FollowStatusChangedListener.FOLLOW_STATUS_FRIEND) {
            return true;
        }
        return false;
    }

    /**
     * 获取单个用户关系
     */
    public static void getSingeUserRelation(final String userId, final String nickname, final String avatar) {
        DefaultRequestService.createCommonRequestService().getSingleUsersRelation(userId).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<SingleUserRelationNetBean>() {
                    @Override
                    public void onNext(SingleUserRelationNetBean singleUserRelationNetBean) {
                        super.onNext(singleUserRelationNetBean);
                        // Saves only when the server reports status 3, the mutual-follow value of
                        // FOLLOW_STATUS_FRIEND, and the user is not already a local friend.
                        // saveFriend checks the second condition again on its own thread.
                        if (!hasErrorCode && singleUserRelationNetBean != null && singleUserRelationNetBean.data != null
                                && 3 == singleUserRelationNetBean.data.status && !isRelationFriend(userId)) {//互相关注就是朋友
                            //保存好友
                            saveFriend(userId, nickname, avatar);
                        }

                    }
                });
    }

    /**
     * The current user id is read on the calling thread, and the database work runs on a new
     * thread. If the user is not a local friend, nothing happens. Otherwise the friend record is
     * deleted, the chat moves to strangers, a relation-changed broadcast goes out, and a tip
     * message is added.
     */
    public static void removeFriend(final String userId, final String nickname, final String avatar) {
        final String myUserId = ShareFileUtils.getString("id", "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isRelationFriend(userId)) {
                    FriendUtils.deleteOneFriend(userId, null);

                    MessageDataBaseAdapter.getInstance(TheLApp.getContext(), myUserId).putUserMsgIntoStranger(userId + "");

                    sendRelationChangedBroadCast();

                    addFollowTipMsg(false, userId, nickname, avatar);
                }
            }
        });
        thread.start();
    }

    /**
     * Mirror of removeFriend: it acts only when the user is not yet a local friend. It saves the
     * record, moves the chat to friends, broadcasts, and adds the mutual-follow tip.
     */
    public static void saveFriend(final String userId, final String nickname, final String avatar) {
        final String myUserId = ShareFileUtils.getString("id", "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isRelationFriend(userId)) {
                    FriendUtils.saveOneFriend(userId, null);

                    MessageDataBaseAdapter.getInstance(TheLApp.getContext(), myUserId).putUserMsgIntoFriend(userId + "");

                    sendRelationChangedBroadCast();

                    addFollowTipMsg(true, userId, nickname, avatar);
                }
            }
        });
        thread.start();
    }

    /**
     * @param isFriend true 表示成为互相关注，false 表示不再互相关注
     */
    private static void addFollowTipMsg(boolean isFriend, final String toUserId, final String toUserNickname, final String toAvatar) {
        // Returns without a message when either user id is empty. The message goes from the
        // current user to the other user, is marked as read, and is handed to
        // sendRefreshUiBroadcast.
        if (TextUtils.isEmpty(toUserId)) {
            return;
        }
        String myUserId = ShareFileUtils.getString("id", "");
        String myName = ShareFileUtils.getString("name", "");
        if (TextUtils.isEmpty(myUserId)) {
            return;
        }
        MsgBean msgBean = new MsgBean();
        msgBean.msgType = "relationTip";
        if (isFriend) {
            msgBean.msgText = TheLApp.getContext().getString(R.string.chat_following_each);
        } else {
            msgBean.msgText = TheLApp.getContext().getString(R.string.no_longer_following_each);
        }
        msgBean.msgTime = System.currentTimeMillis();
        msgBean.fromUserId = myUserId;
        msgBean.fromNickname = myName;
        msgBean.fromAvatar = ShareFileUtils.getString("avatar", "");
        msgBean.fromMessageUser = ShareFileUtils.getString("message_user", "");
        msgBean.toUserId = toUserId;
        msgBean.toUserNickname = toUserNickname;
        msgBean.toAvatar = toAvatar;
        // The other user's message id is built as a fixed prefix followed by their user id.
        msgBean.toMessageUser = "acountuser" + toUserId;
        msgBean.hadRead = 1;
        msgBean.msgDirection = "0";
        msgBean.msgStatus = "3";
        MessageDataBaseDelegate.sendRefreshUiBroadcast(msgBean);
    }

    /**
     * Carries no extras, so listeners must reload relation data themselves.
     */
    public static void sendRelationChangedBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.selvidor.relation_changed");
        TheLApp.getContext().sendBroadcast(intent);
    }

    public static boolean isRelationFriend(String userId) {
        return FriendUtils.isFriend(userId);
    }

    /**
     * Only broadcasts the status and sends no server request and makes no friend-record change. A
     * null or non-numeric status makes Integer.parseInt throw NumberFormatException.
     */
    public static void handleFlutterFollowStatus(String userId, String nickName, String avatar, String status) {
        NativeLog.log(TheLApp.getContext(), "", "handleFlutterFollowStatus userId:" + userId + " status:" + status);
        sendFollowUserBroadCast(userId, Integer.parseInt(status), nickName, avatar, null);
    }

}
