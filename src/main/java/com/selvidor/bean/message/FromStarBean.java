/*
 * Message data with its content, a format type and a return URL.
 */
package com.selvidor.bean.message;

/**
 * 星球传来的数据结构
 */

public class FromStarBean {
    public String content;// 文字消息的扩展消息为文字字符串。图片消息的扩展消息为图片地址。
    /**
     * type is a string, so checks against 1 or 2 compare text, not numbers.
     */
    public String type;// 消息内容的格式。类型，其中 1 表示文字消息，Path 表示图片消息，2 代表实际的文本消息(用于长文本，超过1024)。
    public String returnUrl;

    @Override
    public String toString() {
        return "FromStarBean{" +
                "content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                '}';
    }
}
