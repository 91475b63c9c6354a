/*
 * Sends winks and gift winks to the server and tracks which users the current account has winked,
 * under the key built by getTodayWinkSpName. Plain winks sent through sendWink are appended to a
 * bracketed id string in SharedPrefUtils and announced with "com.selvidor.wink.user.changed"; gift
 * winks, and every wink sent through sendUserCardWink, are announced with
 * "com.selvidor.gift.wink.granted" instead and are not stored. An instance registers one receiver
 * for the user-changed broadcast on behalf of a fragment or activity and forwards ids to a host
 * implementing WinkStatusChangedListener. playWinkSound plays a sound independently of the rest.
 */
package com.selvidor.imp.wink;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.api.commonapi.CommonApiBusiness;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * wink 管理工具
 */
public class WinkUtils {

    /**
     * wink/礼物wink  type.
     */
    public static final String WINK_TYPE_WINK = "wink";
    public static final String WINK_TYPE_FLOWER = "flower";
    public static final String WINK_TYPE_KISS = "kiss";
    public static final String WINK_TYPE_LOVE = "love";
    public static final String WINK_TYPE_DIAMOND = "diamond";

    /**
     * Maps a wink type name to the code string sent to the server; a type not in the map yields
     * null from get.
     */
    public static Map<String, String> WINK_TYPE = new HashMap<String, String>() {
        {
            put(WINK_TYPE_WINK, "0");//0=wink  gift action
            put(WINK_TYPE_FLOWER, "5");//5=flower  gift action
            put(WINK_TYPE_KISS, "6");//6=kiss  gift action
            put(WINK_TYPE_LOVE, "7");//7=love  gift action
            put(WINK_TYPE_DIAMOND, "8");//8=diamond  gift action
        }
    };

    /**
     * 每次刷新本地 wink用户信息
     *
     * @param winkUserId
     */
    private static void sendWinkUserChangedBroadCast(String winkUserId) {
        // Sent only when a new id is added to the stored list, so the receiver in this class sees
        // each id at most once per key.
        Intent intent = new Intent();
        intent.setAction("com.selvidor.wink.user.changed");
        intent.setPackage(TheLApp.context.getPackageName());
        intent.putExtra("userId", winkUserId);
        TheLApp.context.sendBroadcast(intent);

    }

    /**
     * 发送wink成功后保存id到本地
     * 每天存一个
     *
     * @param user
     */
    public static void addMyTodayWinkUser(String user) {
        if (TextUtils.isEmpty(user)) return;
        // Brackets make matching exact: with stored "[1234]", checking "123" looks for "[123]" and
        // finds nothing, where a bare contains would match.
        final String newUser = "[" + user + "]";//wink过得用户使用[12345]加入到字符串中
        String currentUsers = getTodayMyWinkUsers();
        // A duplicate id leaves storage untouched and sends no broadcast. Example: stored
        // "[12][345]", adding "34" writes "[12][345][34]" and broadcasts "34".
        if (!currentUsers.contains(newUser)) {
            currentUsers = currentUsers + newUser;
            // Written under file "thel_wink_cache" with the key from getTodayWinkSpName, the same
            // pair getTodayMyWinkUsers reads.
            SharedPrefUtils.setString("thel_wink_cache", getTodayWinkSpName(), currentUsers);
            sendWinkUserChangedBroadCast(user);
        }
    }

    /**
     * 判断今天某用户是否是被wink过的
     *
     * @param user
     * @return
     */
    public static boolean isTodayWinkedUser(String user) {
        // Empty ids are never reported as winked, matching addMyTodayWinkUser, which never stores
        // them.
        if (TextUtils.isEmpty(user)) return false;
        String wUsers = getTodayMyWinkUsers();
        return wUsers.contains("[" + user + "]");
    }

    /**
     * 获取本地wink表名
     *
     * @return String
     */
    public static String getTodayWinkSpName() {
        // The key joins the stored "id" value and the current time formatted with the pattern
        // "yyyy-MM-DD", so once that formatted text changes, reads go to a new key and start from
        // an empty list.
        final String sp_wink = ShareFileUtils.getString("id", "") + "_" + new SimpleDateFormat("yyyy-MM-DD").format(System.currentTimeMillis());
        return sp_wink;
    }

    public static String getTodayMyWinkUsers() {
        // Defaults to the empty string when nothing is stored, so callers can use contains and
        // concatenation without a null check.
        final String todayWinkUsers = SharedPrefUtils.getString("thel_wink_cache", getTodayWinkSpName(), "");
        L.d("refresh", "todayWinkUsers=" + todayWinkUsers);
        return todayWinkUsers;
    }

    /**
     * Set by the register calls and read by WinkStatusChangedReceiver; if both are set, both hosts
     * are notified.
     */
    private Fragment fragment;
    private Activity activity;

    //fragment 注册receiver
    public void registerReceiver(Fragment _fragment) {
        fragment = _fragment;
        receiver = new WinkStatusChangedReceiver();
        final IntentFilter filter = new IntentFilter("com.selvidor.wink.user.changed");
        // Skipped for a detached fragment; unRegisterReceiver then lands in its catch because this
        // receiver was never registered.
        if (fragment != null && fragment.getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragment.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                fragment.getActivity().registerReceiver(receiver, filter);
            }
        }
    }

    //fragment 取消注册receiver
    public void unRegisterReceiver(Fragment _fragment) {
        if (_fragment != null && _fragment.getActivity() != null) {
            try {
                // Uses the receiver from the latest register call on this instance; one created by
                // an earlier call is no longer reachable.
                _fragment.getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //activity 注册receiver
    public void registerReceiver(Activity _activity) {
        activity = _activity;
        receiver = new WinkStatusChangedReceiver();
        final IntentFilter filter = new IntentFilter("com.selvidor.wink.user.changed");
        if (_activity != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    _activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    _activity.registerReceiver(receiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //activity 取消注册receiver
    public void unRegisterReceiver(Activity _activity) {
        if (_activity != null) {
            try {
                _activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the register and unregister methods and replaced on every register call.
     */
    private WinkStatusChangedReceiver receiver;

    class WinkStatusChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userId = intent.getStringExtra("userId");
            // An empty or missing userId is ignored. The type is always reported as "wink" because
            // this broadcast carries only the user id; gift winks go out under
            // "com.selvidor.gift.wink.granted" instead.
            if (!TextUtils.isEmpty(userId)) {
                if (fragment != null && fragment instanceof WinkStatusChangedListener) {
                    ((WinkStatusChangedListener) fragment).onWinkSucceess(userId, "wink");
                }
                if (activity != null && activity instanceof WinkStatusChangedListener) {
                    ((WinkStatusChangedListener) activity).onWinkSucceess(userId, "wink");
                }
            }
        }
    }

    /**
     * 全局的wink操作
     *
     * @param userId
     * @param winkType
     */
    public static void sendWink(final String userId, final String winkType, String momentId, String chatId) {
        // The server receives the code looked up in WINK_TYPE; on a response, winkSuccess decides
        // between local recording and the gift broadcast.
        CommonApiBusiness.sendWink(userId, WINK_TYPE.get(winkType))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onNext(BaseDataBean baseDataBean) {
                super.onNext(baseDataBean);
                // A request that ends in an error never reaches onNext, so nothing is recorded or
                // broadcast.
                winkSuccess(userId, winkType);
            }
        });
    }

    /**
     * 来源于 userCard 个人主页中的wink，并在 底部弹出wink 操作后  执行wink操作
     *
     * @param userId
     * @param winkType
     */
    public static void sendUserCardWink(final String userId, final String winkType) {
        CommonApiBusiness.sendWink(userId, WINK_TYPE.get(winkType))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onNext(BaseDataBean baseDataBean) {
                super.onNext(baseDataBean);
                // Unlike sendWink, this path always uses the gift broadcast, even for
                // WINK_TYPE_WINK, so a wink from here is not added to the stored list.
                winkUserCardSuccess(userId, winkType, "UserCard");
            }
        });
    }

    /**
     * userCard wink成功后 发送success广播
     *
     * @param user     用户id
     * @param winkType 礼物类型
     */
    private static void winkUserCardSuccess(String user, String winkType, String from) {
        // Every winkType goes to the gift broadcast here.
        giftWinkSuccess(user, winkType);
    }

    /**
     * wink成功后 发送success广播，并存到本地记录
     *
     * @param user     用户id
     * @param winkType 礼物类型
     */
    private static void winkSuccess(String user, String winkType) {
        // Only the plain wink type is stored and announced through the user-changed broadcast;
        // flower, kiss, love, diamond and any other type go to the gift broadcast.
        if (WINK_TYPE_WINK.equals(winkType)) {
            addMyTodayWinkUser(user);
        } else {
            giftWinkSuccess(user, winkType);
        }
    }

    /**
     * 礼物wink成功，发送广播
     *
     * @param user
     * @param winkType
     */
    private static void giftWinkSuccess(String user, String winkType) {
        final Intent intent = new Intent();
        // Carries "userId" and "action_type" extras; the receiver in this class listens only for
        // the user-changed action, not this one.
        intent.setAction("com.selvidor.gift.wink.granted");
        intent.setPackage(TheLApp.getContext().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("userId", user);
        bundle.putString("action_type", winkType);
        intent.putExtras(bundle);
        TheLApp.getContext().sendBroadcast(intent);
    }

    /**
     * 播放wink声音
     */
    public static void playWinkSound() {
        // create returns null when the sound cannot be prepared, and then nothing plays.
        final MediaPlayer mMediaPlayer = MediaPlayer.create(TheLApp.context, R.raw.sound_wink);
        if (mMediaPlayer != null) {
            // A new player is made on each call and stopped and released once playback completes,
            // so overlapping calls each own their own player.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                }
            });
            mMediaPlayer.start();
        }
    }
}
