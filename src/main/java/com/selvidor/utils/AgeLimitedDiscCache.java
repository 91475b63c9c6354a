/*
 * Caches ad data and other strings in two stores. One is SharedPrefUtils under the "thel_ad"
 * group, keyed by url. The other is files under cacheDir named by the MD5 of the url, whose
 * modification time gives their age. putAgeCache saves the raw ad JSON, then derives the
 * welcome-page ad fields and the recommended sticker URL from it. The static getAgeCache and
 * getAgeCacheFile helpers work over an "ageCache" folder in the app cache directory. put writes in
 * the background while get reads at once, so a get right after put may not see the new data.
 */
package com.selvidor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.modules.others.BannerAdParser;
import com.selvidor.modules.others.beans.BannerAdBean;
import com.selvidor.modules.others.beans.BannerAdListBean;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public class AgeLimitedDiscCache {

    private static final String TAG = "AgeLimitedDiscCache";

    /**
     * Holds one file per cached url; put creates the directory if it is missing.
     */
    protected File cacheDir;

    public AgeLimitedDiscCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 写入缓存带路径
     */
    public static void putAgeCache(Context context, String url, String data) {
        try {
            // The raw data is stored before parsing, so a parse failure still leaves it readable
            // through getAgeCache(context, url).
            SharedPrefUtils.setString("thel_ad", url, data);
            processWelcomPageAd(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void processWelcomPageAd(String adsData) throws Exception {
        if (!TextUtils.isEmpty(adsData)) {
            BannerAdListBean listBean = (BannerAdListBean) new BannerAdParser().parse(adsData);
            BannerAdBean resultBean = null;
            // The first ad with location "main" becomes the welcome-page ad. A null advertLocation
            // throws, and putAgeCache prints that exception.
            for (BannerAdBean bean : listBean.adlist) {
                if (bean.advertLocation.equals("main")) {
                    resultBean = bean;
                    break;
                }
            }
            // Only the first "sticker_icon" ad is used: its URL is stored under "thel_stickers"
            // and a broadcast with the update action is sent.
            for (BannerAdBean bean : listBean.adlist) {
                if (!bean.advertLocation.equals("sticker_icon")) {
                    continue;
                }
                SharedPrefUtils.setString("thel_stickers", "new_sticker_recommend", bean.advertURL);
                Intent intent = new Intent();
                intent.setAction("com.selvidor.update.recommend.sticker");
                TheLApp.getContext().sendBroadcast(intent);
                break;
            }
            if (resultBean != null) {
                String adUrl = resultBean.advertURL;
                String adTime = resultBean.time;
                String jump_url = resultBean.dumpURL;
                String welcome_page_ad_title = resultBean.advertTitle;
                String jump_type = resultBean.dumpType;

                //如果广告图地址和上次保存的不一致就存储替换掉
                if (resultBean != null && !TextUtils.isEmpty(adUrl) && !SharedPrefUtils.getString("thel_ad", "welcome_page_ad_img", "").equals(adUrl)) {
                    SharedPrefUtils.setString("thel_ad", "welcome_page_ad_img", adUrl);
                    SharedPrefUtils.setString("thel_ad", "welcome_page_ad_time", adTime);
                    SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_url", jump_url);
                    SharedPrefUtils.setString("thel_ad", "welcome_page_ad_title", welcome_page_ad_title);
                    SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_type", jump_type);
                }
            } else {//如果没有欢迎页广告图就清空缓存
                SharedPrefUtils.setString("thel_ad", "welcome_page_ad_img", "");
                SharedPrefUtils.setString("thel_ad", "welcome_page_ad_time", "");
                SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_url", "");
                SharedPrefUtils.setString("thel_ad", "welcome_page_ad_title", "");
                SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_type", "");
            }
        } else {
            // Empty input clears the same five welcome-page keys as a missing "main" ad.
            SharedPrefUtils.setString("thel_ad", "welcome_page_ad_img", "");
            SharedPrefUtils.setString("thel_ad", "welcome_page_ad_time", "");
            SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_url", "");
            SharedPrefUtils.setString("thel_ad", "welcome_page_ad_title", "");
            SharedPrefUtils.setString("thel_ad", "welcome_page_redirect_type", "");
        }
    }

    public static String getAgeCache(Context context, String url, long maxAge) {
        // Callers get "" when reading throws, but null when the file is missing or too old, so
        // they must handle both.
        File cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "ageCache");
        AgeLimitedDiscCache ageCache = null;
        try {
            ageCache = new AgeLimitedDiscCache(cacheDir);
            return ageCache.get(url, maxAge);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAgeCache(Context context, String url) {
        if (context == null) {
            return "";
        }
        try {
            // Reads what putAgeCache stored for this url; the context serves only as the null
            // check above.
            return SharedPrefUtils.getString("thel_ad", url, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static File getAgeCacheFile(Context context, String url) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "ageCache");
        AgeLimitedDiscCache ageCache = null;
        try {
            ageCache = new AgeLimitedDiscCache(cacheDir);
            return ageCache.getFile(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入缓存
     */
    public void put(final String url, final String data) {
        AsyncTask<Void, Void, Void> putTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // Each url maps to one file, so putting the same url again replaces its
                    // earlier entry.
                    File file = new File(cacheDir, MD5Utils.md5(url));
                    if (!file.exists()) {
                        file.createNewFile();
                    } else {
                        file.delete();
                    }
                    BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
                    fileWriter.write(data);
                    fileWriter.close();
                    // get(url, maxAge) measures the age from the time set here.
                    file.setLastModified(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        putTask.execute();
    }

    /**
     * 获取缓存文件
     */
    public File getFile(String url) {
        // Returns the path whether or not the file exists.
        File file = new File(cacheDir, MD5Utils.md5(url));
        return file;
    }

    /**
     * 读取缓存
     */
    public String get(String url) {
        File file = new File(cacheDir, MD5Utils.md5(url));
        if (file.exists()) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                fileInputStream.close();
                byte[] content = outputStream.toByteArray();
                // Bytes are decoded with the platform default charset, as FileWriter in put
                // encodes them.
                String json = new String(content);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 读取缓存，超过maxAge毫秒的缓存被删除
     */
    public String get(String url, long maxAge) {
        File file = new File(cacheDir, MD5Utils.md5(url));
        // For a missing file lastModified is 0, so the offset equals the current time and null
        // comes back for any smaller maxAge. With maxAge 3600000 and a file written two hours ago,
        // the offset is 7200000, so the file is deleted and null returned.
        Long time = file.lastModified();
        long currentTime = System.currentTimeMillis();
        long offset = currentTime - time;
        if (offset > maxAge) {
            // 缓存过期
            file.delete();
            return null;
        }

        if (file.exists()) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                fileInputStream.close();
                byte[] content = outputStream.toByteArray();
                String json = new String(content);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
