/*
 * Watches connectivity broadcasts and passes one connected or disconnected flag to tagged
 * listeners. The singleton's init registers one receiver on a context, and clear drops all
 * listeners and unregisters it. On each change the receiver compares the new network type with the
 * previous one kept in RequestConstants.NET_TYPE, wipes cached HTTP DNS data when the link moves
 * between Wi-Fi and non-Wi-Fi or drops, stores the new type, then notifies listeners.
 */
package com.selvidor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.selvidor.manager.CDNBalanceManager;
import com.selvidor.network.RequestConstants;
import com.selvidor.network.httpdns.RelaHttpDns;
import com.selvidor.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理app的network状态，网络状态实时通知：有网络 无网络
 */
public class NetworkReceiver {

    /**
     * Created eagerly at class load, so all callers share one listener map and one receiver.
     */
    private static NetworkReceiver INSTANCE = new NetworkReceiver();

    public static NetworkReceiver getInstance() {
        return INSTANCE;
    }

    private NetworkReceiver() {

    }

    //实时广播监听
    private Map<String, NetworkListener> listenerMap = new HashMap<>();

    public void init(Context context) {
        if (context == null || broadcastReceiver == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void clear(Context context) {
        if (listenerMap != null) {
            listenerMap.clear();
        }
        if (context != null && broadcastReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so call clear only after init on the same context.
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    int t = info.getType();
                    // Example: stored type TYPE_WIFI and new type TYPE_MOBILE clears the cache
                    // here; mobile to mobile matches neither branch and keeps it.
                    if (RequestConstants.NET_TYPE == ConnectivityManager.TYPE_WIFI && t != ConnectivityManager.TYPE_WIFI) {//从WiFi网络切换到移动网络
                        clearHttpDNS();
                    }
                    if (RequestConstants.NET_TYPE != ConnectivityManager.TYPE_WIFI && t == ConnectivityManager.TYPE_WIFI) {//从移动网络切换到WiFi网络
                        clearHttpDNS();
                    }

                    CDNBalanceManager.getInstance().setNetworkChanged();
                    // The type is stored only after both comparisons, so they still see the
                    // previous network type.
                    RequestConstants.NET_TYPE = t;
                    pushNetworkStatus(true);
                } else {
                    // With no active or connected network, DNS data is discarded before listeners
                    // hear false.
                    clearHttpDNS();
                    pushNetworkStatus(false);
                }
            }
        }
    };

    private void pushNetworkStatus(boolean isEnable) {
        // Listeners must not register or unregister inside onNetworkEnable, since changing the
        // HashMap while iterating it throws ConcurrentModificationException.
        for (Map.Entry<String, NetworkListener> entry : listenerMap.entrySet()) {
            entry.getValue().onNetworkEnable(isEnable);
        }
    }

    public void register(String tag, NetworkListener networkListener) {
        if (listenerMap != null) {
            // A repeated tag replaces the earlier listener.
            listenerMap.put(tag, networkListener);
        }
    }

    public void unregister(String tag) {
        if (listenerMap != null) {
            listenerMap.remove(tag);
        }
    }

    public interface NetworkListener {
        void onNetworkEnable(boolean isEnable);
    }

    /**
     * Clears both the stored HTTP DNS preferences and the in-memory resolver cache.
     */
    private static void clearHttpDNS() {
        SharedPrefUtils.clearData("thel_http_dns");
        RelaHttpDns.clearCache();
    }
}
