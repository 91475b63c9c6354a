/*
 * Keeps a downloaded bundle of web resources in the app's external cache and serves files from it.
 * preload reads a JSON resource description from the remote config. When that version is higher
 * than the one stored in shared preferences, it downloads the zip with FileDownloader, checks that
 * every entry resolves inside the cache directory, extracts it there and records the new version.
 * The running flag is set before a download and cleared after unzip or on a download error, and
 * preload does nothing while it is set. getFileBase64 reads single extracted files back as Base64
 * text and refuses paths that leave the cache directory.
 */
package com.selvidor.modules.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.web.WebResourceBean;
import com.selvidor.config.AbConfigManager;
import com.selvidor.log.NativeLog;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * html资源的预加载/使用管理类
 */
public class WebCacheManager {
    
    private static final String TAG = "web_cache";
    /**
     * Preference key holding the last version that was downloaded; 0 when none has been stored.
     */
    private static final String SP_VERSION_KEY = "web_cache_version";
    
    private Context context;
    private boolean running;
    /**
     * Absolute path of a web_cache folder under the external cache dir; downloads, extraction and
     * reads are all rooted here.
     */
    private String cachePath;
    private static WebCacheManager sInstance;
    
    /**
     * Uses the application context so the singleton does not keep the caller's Activity alive; the
     * Context passed on later calls is ignored.
     */
    public static WebCacheManager get(Context context) {
        if (sInstance == null) {
            synchronized (WebCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new WebCacheManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }
    
    private WebCacheManager(Context context) {
        this.context = context;
        cachePath = new File(context.getExternalCacheDir(), TAG).getAbsolutePath();
    }
    
    public void preload() {
        if (running) {
            return;
        }
        preloadInternal();
    }
    
    /**
     * 由服务器配置决定要不要下载新的h5资源
     */
    private void preloadInternal() {
        // An empty value means no resource is configured, and nothing is downloaded.
        String webResourceInfo = AbConfigManager.get(context).getValue("web_resource", "");
        L.d(TAG, "preloadInternal " + webResourceInfo);
        if (TextUtils.isEmpty(webResourceInfo)) {
            return;
        }
        
        WebResourceBean webResourceBean = GsonUtils.getObject(webResourceInfo, WebResourceBean.class);
        if (webResourceBean == null) {
            return;
        }
        
        int lastVersion = ShareFileUtils.getInt(SP_VERSION_KEY, 0);
        L.d(TAG, "preload version:" + webResourceBean + " lastVersion:" + lastVersion);
        
        // Strictly greater: with stored version 3, a config version of 3 does nothing and 4 starts
        // a download; with nothing stored the base is 0, so any positive version downloads.
        if (webResourceBean.version > lastVersion) {
            downloadZipResource(webResourceBean);
        }
    }
    
    private void downloadZipResource(final WebResourceBean resourceBean) {
        String url = resourceBean.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        byte status = FileDownloader.getImpl().getStatus(url, cachePath);
        // Existence is checked by the file name FileDownloader derives from the URL, so a zip from
        // the same URL already in the cache is not fetched again and the stored version stays
        // unchanged.
        boolean isExist = isExist(FileDownloadUtils.generateFileName(url));
        L.d(TAG, "downloadZipResource url:" + url + " status:" + status + " exist:" + isExist);
        if (!isExist) {
            running = true;
            // setPath with true treats cachePath as a directory and names the file from the URL;
            // the task also forces a re-download, retries twice and turns off progress callbacks.
            FileDownloader.getImpl().create(url)
                    .setPath(cachePath, true)
                    .setForceReDownload(true)
                    .setAutoRetryTimes(2)
                    .setCallbackProgressTimes(0)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            NativeLog.log(TheLApp.getContext(), TAG, "preload completed " + task.getFilename() + " target:" + task.getTargetFilePath() + " thread:" + Thread.currentThread().getName());
                            // unzip runs first, and the version is saved after it returns whether
                            // or not extraction took place.
                            unzip(task.getTargetFilePath());
                            ShareFileUtils.setInt(SP_VERSION_KEY, resourceBean.version);
                        }
                        
                        @Override
                        protected void warn(BaseDownloadTask task) {
                            NativeLog.log(TheLApp.getContext(), TAG, "preload warn " + task.getFilename());
                        }
                        
                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            NativeLog.log(TheLApp.getContext(), TAG, "preload error " + task.getFilename() + " " + e);
                            // Clearing running lets the next preload try again; warn leaves the
                            // flag as it is.
                            running = false;
                        }
                    })
                    .start();
        }
    }
    
    /**
     * True only when a file of that name sits directly in cachePath; an empty name counts as
     * absent.
     */
    private boolean isExist(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        
        File downloadedFile = new File(cachePath, filename);
        if (downloadedFile.exists()) {
            return true;
        }
        
        return false;
    }
    
    private void checkDir() {
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    
    /**
     * Extracts only when every entry passes the containment check; running is cleared either way.
     */
    private void unzip(String zipPath) {
        L.d(TAG, "unzip " + zipPath);
        if (entriesStayInCache(zipPath)) {
            ZipArchive.unzip(zipPath, cachePath, "");
        }
        running = false;
    }
    
    /**
     * Resolves each entry name against cachePath. One entry whose canonical path leaves the cache,
     * such as ../../x, rejects the whole archive, and so does a zip that cannot be opened. The
     * file is closed in finally on every path.
     */
    private boolean entriesStayInCache(String zipPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideCache(new File(cachePath, entries.nextElement().getName()))) {
                    L.d(TAG, "unzip entry outside cache dir " + zipPath);
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            L.d(TAG, "unzip check " + e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private boolean isInsideCache(File file) throws IOException {
        // The trailing separator keeps a sibling such as web_cache2 from matching the prefix
        // web_cache. It also means cachePath itself does not count as inside.
        String base = new File(cachePath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * path is relative to cachePath; returns null when it leaves the cache or when reading throws.
     */
    public String getFileBase64(String path) {
        File file = new File(cachePath, path);
        InputStream inputStream = null;
        String base64 = null;
        
        try {
            if (!isInsideCache(file)) {
                L.d(TAG, "getFileBase64 outside cache dir " + path);
                return null;
            }
            inputStream = new FileInputStream(file);
            // Sizes the buffer from available() and does a single read, encoding only the bytes
            // that read reports.
            byte[] buffer = new byte[inputStream.available()];
            int length = inputStream.read(buffer);
            base64 = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, "getFileBase64 " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return base64;
    }
}
