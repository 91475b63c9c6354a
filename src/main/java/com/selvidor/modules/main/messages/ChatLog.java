/*
 * Static helpers that forward message-system log lines, with or without a Throwable, to
 * IMLogUtils.INSTANCE.logPrint under the caller's tag.
 */
package com.selvidor.modules.main.messages;

import com.selvidor.log.xlog.IMLogUtils;

/**
 * 专门记录消息系统的log
 */

public class ChatLog {

    /**
     * 记录普通log
     *
     * @param str
     */
    public static void log(String tag, String str) {
        IMLogUtils.INSTANCE.logPrint(tag, str);
    }

    /**
     * 记录异常log
     *
     * @param str
     */
    public static void log(String tag, String str, Throwable e) {
        IMLogUtils.INSTANCE.logPrint(tag, str, e);
    }

}
