/*
 * Keeps a process-wide list of DebugInfoInvoke sources that the debug info screen reads to build
 * its extra rows; callers register and unregister items through the lazily created single
 * instance.
 */
package com.selvidor.apm;

import java.util.ArrayList;
import java.util.List;

/**
 * DebugPool
 * <p>
 * 待监控的指标列表。
 */
public class DebugPool {
    private static DebugPool instance;
    private List<DebugInfoInvoke> debugInvokeList;

    private DebugPool() {
        init();
    }

    private void init() {
        debugInvokeList = new ArrayList<>();
    }

    public static DebugPool getInstance() {
        if (null == instance) {
            instance = new DebugPool();
        }
        return instance;
    }

    public void addDebugInfo(DebugInfoInvoke item) {
        if (debugInvokeList == null) {
            return;
        }
        debugInvokeList.add(item);
    }

    public void removeDebugInfo(DebugInfoInvoke item) {
        if (debugInvokeList == null) {
            return;
        }
        debugInvokeList.remove(item);
    }

    /**
     * Returns the live backing list rather than a copy, so callers see later additions and
     * removals; the null branch only guards against init not having run.
     */
    public List<DebugInfoInvoke> getDebugInvokeList() {
        if (debugInvokeList == null) {
            return new ArrayList<>();
        }
        return debugInvokeList;
    }
}
