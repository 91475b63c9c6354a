/*
 * Carries VIP status changes across the app as an in-package broadcast with action
 * "com.selvidor.vip.status.changed". The static side records a purchase: hasBoughtVip stores level
 * 1, broadcasts it, then asks the server for the level. The instance side lets a fragment or
 * activity register a receiver that reads "is_vip" and "vip_level" and calls onVipStatusChanged if
 * the host implements VipStatusChangerListener. Each register call must be paired with the
 * matching unRegisterReceiver on the same instance, since only the latest receiver is kept.
 */
package com.selvidor.imp.vip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipUtils {

    /**
     * Hosts stored by the register calls and read by the receiver; if both are set on one
     * instance, both are notified.
     */
    private Fragment fragment;
    private Activity activity;
    /**
     * Replaced on every register call, so unregister only removes the most recently created
     * receiver; an earlier one registered through the same instance is no longer reachable.
     */
    VipStatusChangedReceiver receiver;

    //fragment 注册receiver
    public void registerReceiver(Fragment _fragment) {
        fragment = _fragment;
        receiver = new VipStatusChangedReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.vip.status.changed");
        // Without an attached activity there is nothing to register against, so the call does
        // nothing except store the fragment.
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
                // Unregistering a receiver that was never registered throws, which happens when
                // registration was skipped for a detached fragment; the catch absorbs that.
                _fragment.getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //activity 注册receiver
    public void registerReceiver(Activity _activity) {
        activity = _activity;
        final IntentFilter filter = new IntentFilter();
        receiver = new VipStatusChangedReceiver();
        filter.addAction("com.selvidor.vip.status.changed");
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

    //activity取消注册receiver
    public void unRegisterReceiver(Activity _activity) {
        if (_activity != null) {
            try {
                _activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class VipStatusChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            // A broadcast without extras is dropped; missing keys fall back to false and 0.
            if (bundle == null) return;
            boolean isVip = bundle.getBoolean("is_vip", false);
            int vipLevel = bundle.getInt("vip_level", 0);
            if (fragment != null && fragment instanceof VipStatusChangerListener) {
                ((VipStatusChangerListener) fragment).onVipStatusChanged(isVip, vipLevel);
            }
            if (activity != null && activity instanceof VipStatusChangerListener) {
                ((VipStatusChangerListener) activity).onVipStatusChanged(isVip, vipLevel);
            }
        }
    }

    /**
     * 成功购买vip
     */
    public static void hasBoughtVip() {
        // The stored level and the broadcast both use 1 before the server answers, so listeners
        // update at once; getVipConfig may later overwrite the stored level but sends no second
        // broadcast.
        UserUtils.setUserVipLevel(1);
        L.d("showWhoSeenMeData", " hasBoughtVip  UserUtils.getUserVipLevel() : " + UserUtils.getUserVipLevel());
        sendVipStatusChangedBroad(true, 1);

        getVipConfig();
    }

    /**
     * 获取vip配置及vip等级
     */
    private static void getVipConfig() {
        // The request runs on the io scheduler and its result is handled on the main thread.
        DefaultRequestService.createCommonRequestService()
                .getVipConfig()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<VipConfigBean>() {
            @Override
            public void onNext(VipConfigBean bean) {
                super.onNext(bean);
                L.d("showWhoSeenMeData", " getVipConfig data : " + GsonUtils.createJsonString(bean));
                // The stored level changes only when the error flag is clear and the whole
                // data.vipSetting chain is present; otherwise the level 1 set in hasBoughtVip
                // stays.
                if (!hasErrorCode && bean != null && bean.data != null && bean.data.vipSetting != null) {
                    UserUtils.setUserVipLevel(bean.data.vipSetting.level);
                }
            }
        });
    }

    /**
     * 发送vip发生变化的 广播，
     * 比如 购买vip
     */
    public static void sendVipStatusChangedBroad(boolean isVip, int vipLevel) {
        final Intent intent = new Intent();
        intent.setAction("com.selvidor.vip.status.changed");
        // Limiting the intent to this app's package keeps delivery in-app; the action and both
        // extra keys must match those read in VipStatusChangedReceiver.
        intent.setPackage(TheLApp.getContext().getPackageName());
        final Bundle bundle = new Bundle();
        bundle.putBoolean("is_vip", isVip);
        bundle.putInt("vip_level", vipLevel);
        intent.putExtras(bundle);
        TheLApp.getContext().sendBroadcast(intent);
    }

}
