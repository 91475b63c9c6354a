package com.selvidor.network;

import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;

/**
 * Upload paths, file hosts and network state shared by the request code.
 */
public class RequestConstants {

    /**
     * Type of the active connection (ConnectivityManager.TYPE_*), -1 until NetworkReceiver sees one.
     */
    public static int NET_TYPE = -1;

    // Hosts that serve uploaded files (the environment's FILE_BUCKET / VIDEO_BUCKET); the upload key is appended to them.
    public static final String FILE_BUCKET = EnvConfig.get(TheLApp.getContext()).getString("FILE_BUCKET");
    public static final String VIDEO_BUCKET = EnvConfig.get(TheLApp.getContext()).getString("VIDEO_BUCKET");
    // Upload bucket for videos; an empty bucket means the default image bucket.
    public static final String QINIU_BUCKET_VIDEO = "video";

    // Key prefixes of uploads, followed by "<userId>/<md5>.<ext>".
    public static final String UPLOAD_FILE_ROOT_PATH_AVATAR = "app/avatar/";
    public static final String UPLOAD_FILE_ROOT_PATH_ALBUM = "app/album/";
    public static final String UPLOAD_FILE_ROOT_PATH_TIMELINE = "app/timeline/";
    public static final String UPLOAD_FILE_ROOT_PATH_BG_IMG = "app/bgimage/";
    public static final String UPLOAD_FILE_ROOT_PATH_VOICE = "app/voice/";

    /**
     * HTTP DNS lookup; the host name is appended and the answer reads "ip1;ip2,ttl".
     */
    public static final String HTTP_DNS_SERVICE = "https://httpdns.primary.example/d?ttl=1&dn=";

    /**
     * Host of the image/location service, from the environment's IMAGE_HOST.
     */
    public static final String IMAGE_SERVER_IP = EnvConfig.get(TheLApp.getContext()).getString("IMAGE_HOST");
}
