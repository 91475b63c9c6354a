/*
 * Decides when a video player should switch CDN, from buffering times and low-speed reports, and
 * calls the subclass's videoCDNChange when a rule fires. videoBufferStart and videoBufferEnd share
 * the buffer timestamps, which reCount zeroes after each switch; countLowSpeed keeps its own
 * sliding window of timestamps.
 */
package com.selvidor.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVideoCDNChange {

    private final static int FIVE_SECOND = 5000;
    private final static int THREE_SECOND = 3000;

    /**
     * 每次缓冲开始的时间
     */
    private long videoBufferStartTime = 0;
    private long videoBufferStartTimeOld = 0;

    /**
     * 每次缓冲结束的时间
     */
    private long videoBufferEndTime = 0;
    /**
     * 的缓网速低于限度的时间list
     */
    private List<Long> times = new ArrayList<Long>();


    /**
     * 缓冲开始
     */
    public void videoBufferStart() {
        L.d("AbstractVideoCDNChange", " videoBufferStart : ");
        videoBufferStartTime = System.currentTimeMillis();
        long deltaTimeTemp = 0;
        // Zero means no earlier start is recorded, at first use or after reCount, so that start
        // only stores its time.
        if (videoBufferStartTimeOld != 0) {
            //计算两次间隔时间
            deltaTimeTemp = videoBufferStartTime - videoBufferStartTimeOld;
            L.d("AbstractVideoCDNChange", " videoBufferStart deltaTime : " + deltaTimeTemp);
            //超过5秒
            if (deltaTimeTemp > FIVE_SECOND) {
                videoCDNChange();
                reCount();
            }
        }
        videoBufferStartTimeOld = videoBufferStartTime;
    }

    /**
     * 缓冲结束
     */
    public void videoBufferEnd() {
        L.d("AbstractVideoCDNChange", " videoBufferEnd : ");
        videoBufferEndTime = System.currentTimeMillis();
        // 计算一次缓冲时间
        long deltaTime = videoBufferEndTime - videoBufferStartTime;
        L.d("AbstractVideoCDNChange", " videoBufferEnd deltaTime : " + deltaTime);
        // The non-zero check skips an end with no recorded start, which would otherwise be
        // measured from the epoch.
        if (videoBufferStartTime != 0 && deltaTime > THREE_SECOND) {
            videoCDNChange();
            reCount();
        }
    }

    /**
     * 计时重新
     */
    public void reCount() {
        videoBufferStartTimeOld = 0;
        videoBufferStartTime = 0;
        videoBufferEndTime = 0;
    }

    /**
     * 对网速低于限度进行计数
     */
    public void countLowSpeed() {
        times.add(System.currentTimeMillis());
        // Keeps the last four low-speed reports: reports at 0, 1000, 2000 and 4500 ms span 4500,
        // within 5000, so the CDN switches and the list empties; reports at 0, 2000, 4000 and 6000
        // span 6000, so only the oldest is dropped.
        if (times.size() == 4) {
            long topTime = times.get(0);
            long bottomTime = times.get(times.size() - 1);
            if ((bottomTime - topTime) <= FIVE_SECOND) {
                videoCDNChange();
                times.clear();
            } else {
                times.remove(0);
            }
        }
    }

    /**
     * 子类实现这函数功能
     */
    public abstract void videoCDNChange();
}
