/*
 * Target of a connection timing: url, host, ip and port, plus the measured time.
 */
package com.selvidor.bean;

public class CDNSpeedBean {
    public String url;
    public String host;
    public String ip;
    public int port;
    /**
     * Starts at -1 so an entry never timed stays distinguishable from a real value such as 0.25
     * seconds.
     */
    public float time = -1f;//Socket连接（秒）

    @Override
    public String toString() {
        return "CDNSpeedBean{" +
                "host='" + host + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                '}';
    }
}
