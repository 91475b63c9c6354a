/*
 * Resolves hostnames through an HTTP DNS service and reports connectivity state and mobile network
 * generation. httpDNSLookUp first checks a cached answer and its expiry in shared preferences. If
 * the answer has expired, it fetches a fresh reply through executeHttpGet and parses it as
 * "ips,ttl". On any failure it caches the hostname itself for one minute.
 */
package com.selvidor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.network.RequestConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NetworkUtils {

    /**
     * In milliseconds; used for both the connect and the read timeout.
     */
    private static int connectTimeout = 5000;//超时时间连接默认5s

    public static String httpDNSLookUp(String hostname) {

        // The expiry is stored as absolute epoch milliseconds under "time_out" plus the hostname.
        // It reads 0 when nothing is stored, so the first lookup always queries the service.
        long expireTime = SharedPrefUtils.getLong("thel_http_dns", "time_out" + hostname, 0);
        long now = System.currentTimeMillis();
        if (now <= expireTime) {
            //如果没有过期的话，直接取上次的结果
            return SharedPrefUtils.getString("thel_http_dns", hostname, hostname);
        }

        //请求域名，拼接地址
        String result = executeHttpGet(RequestConstants.HTTP_DNS_SERVICE + hostname);
        try {
            if (!TextUtils.isEmpty(result)) {
                // The reply must split into exactly two parts on ',', for example "ipA;ipB,600":
                // the addresses separated by ';', then the TTL in seconds.
                String[] array = result.split(",");
                if (array != null && array.length == 2) {
                    String domains = array[0];
                    String ttl = array[1];
                    String[] ips = domains.split(";");
                    String ip = null;
                    if (ips != null && ips.length > 0) {
                        //如果解析到多个IP，随机取其中一个
                        ip = ips[new Random().nextInt(ips.length)];
                    }
                    //解析到了正确 域名匹配的IP
                    if (!TextUtils.isEmpty(ip)) {
                        SharedPrefUtils.setString("thel_http_dns", hostname, ip);
                        // The TTL is converted to milliseconds, so 600 gives now + 600000. A
                        // non-numeric TTL throws, is caught below, and leads to the one-minute
                        // fallback.
                        SharedPrefUtils.setLong("thel_http_dns", "time_out" + hostname, now + Long.valueOf(ttl) * 1000);
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //一分钟后再请求去做DNS解析
        SharedPrefUtils.setString("thel_http_dns", hostname, hostname);
        // The fallback stores the hostname itself, so callers connect by name, and the service is
        // asked again after 60000 ms.
        SharedPrefUtils.setLong("thel_http_dns", "time_out" + hostname, now + 60 * 1000);
        return SharedPrefUtils.getString("thel_http_dns", hostname, hostname);
    }

    /**
     * Returns the body with line breaks removed, because readLine strips them, and returns null on
     * any exception. The reader uses the platform default charset.
     */
    private static String executeHttpGet(String targetUrl) {
        String resString = null;
        HttpURLConnection conn = null;
        InputStreamReader eisr = null;
        try {
            URL url = new URL(targetUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);
            eisr = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(eisr);
            StringBuffer data = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
            resString = data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Disconnects first and then closes the reader. A failure while closing is only
                // printed.
                conn.disconnect();
            }
            if (eisr != null) {
                try {
                    eisr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resString;

    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context gives false. Otherwise the result is true only when an active network
        // exists and reports itself available.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前网络连接类型，返回值 -1：无网络， 0：移动网络， 1：无线网络
     *
     * @param context
     * @return
     */
    public final static int getNetWorkConnectionType(Context context) {
        // Unlike isNetworkConnected, this needs a non-null context. Wi-Fi is checked first, so a
        // device with both networks available reports TYPE_WIFI.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) {
            return ConnectivityManager.TYPE_WIFI;
        }

        if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable()) {
            return ConnectivityManager.TYPE_MOBILE;
        }

        return -1;
    }

    public static String getAPNType() {
        ConnectivityManager connectivity = (ConnectivityManager) TheLApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return null;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }

        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = info.getSubtype();
            TelephonyManager telephony = (TelephonyManager) TheLApp.context.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as "4G" only when not roaming. Roaming LTE falls through to the final
            // branch and reports "2G".
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephony.isNetworkRoaming()) {
                return "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephony.isNetworkRoaming())) {
                return "3G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && telephony.isNetworkRoaming())) {
                return "2G";
            } else {
                // Every other mobile subtype also reports "2G", including types not listed here.
                return "2G";
            }
        }
        // Active networks that are neither Wi-Fi nor mobile give null.
        return null;
    }

}
