// Stand-in for the video-cache Flutter plugin's native class (com.zf.video.cache.zf_video_cache_plugin.ZfVideoCachePlugin).
// Only its DNS setting is used: it keeps the resolver its downloads would use.
package com.zf.video.cache.zf_video_cache_plugin;

import okhttp3.Dns;

public class ZfVideoCachePlugin {
    private static volatile Dns dns = Dns.SYSTEM;

    public static void setDns(Dns d) {
        dns = d != null ? d : Dns.SYSTEM;
    }
}
